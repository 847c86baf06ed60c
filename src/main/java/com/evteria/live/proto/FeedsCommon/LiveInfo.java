/*
 * Defines an immutable protobuf message for one live stream entry, with a stream id, a nested user
 * record, viewer count, links, title, start time, tags, a nested shop record, two numeric type
 * codes and a nested guild record, built on the Wire runtime. Instances come from the Builder or
 * from the private adapter, which reads wire tags 1 to 14 into the Builder and writes the same
 * tags back out. Getters replace absent fields with defaults, while the has methods tell absent
 * apart from set. Tags the adapter does not recognise are kept as unknown fields, so they are
 * compared, hashed and re-encoded with the message.
 */
package com.evteria.live.proto.FeedsCommon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

/**
 * The class is final and every field is final, so an instance never changes after construction;
 * edits go through newBuilder, which copies the fields into a fresh Builder.
 */
public final class LiveInfo extends Message<LiveInfo, LiveInfo.Builder> {
   /**
    * ADAPTER is declared before the other statics, so it is already set when any constructor
    * passes it to the Message superclass.
    */
   public static final ProtoAdapter<LiveInfo> ADAPTER = new LiveInfoAdapter();
   /**
    * These DEFAULT constants are what the getters return for an absent numeric field; the string
    * getters return the empty-string literal directly instead of the matching constant.
    */
   public static final Integer DEFAULT_VIEWERCNT = Integer.valueOf(0);
   public static final String DEFAULT_LOCATION = "";
   public static final String DEFAULT_URL = "";
   public static final String DEFAULT_COVERURL = "";
   public static final String DEFAULT_TAG = "";
   public static final String DEFAULT_LIVEID = "";
   public static final String DEFAULT_LIVETITLE = "";
   public static final Long DEFAULT_STARTTIME = Long.valueOf(0L);
   public static final Integer DEFAULT_APPTYPE = Integer.valueOf(0);
   public static final Integer DEFAULT_LIVETYPE = Integer.valueOf(0);
   public static final String DEFAULT_GAMETAG = "";
   private static final long serialVersionUID = 0L;
   /**
    * Tag 1 carries the REQUIRED label; the constructors and build() assign it without checking, so
    * a null liveId still builds, and getLiveId then returns an empty string.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
   )
   public final String liveId;
   @WireField(
      tag = 2,
      adapter = "com.evteria.live.proto.FeedsCommon.UserBrief#ADAPTER"
   )
   public final UserBrief user;
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String location;
   /**
    * Declared as protobuf uint32 but held in a Java Integer, so a wire value above 2147483647
    * reads back as a negative number.
    */
   @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer viewerCnt;
   @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String url;
   @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String coverUrl;
   @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String liveTitle;
   /**
    * Declared as protobuf uint64 but held in a Java Long, so values above the signed 64-bit
    * maximum appear negative here.
    */
   @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long startTime;
   @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String tag;
   @WireField(
      tag = 10,
      adapter = "com.evteria.live.proto.FeedsCommon.ShopBrief#ADAPTER"
   )
   public final ShopBrief shop;
   @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer appType;
   @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer liveType;
   @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String gameTag;
   @WireField(
      tag = 14,
      adapter = "com.evteria.live.proto.FeedsCommon.GuildLivingInfoStore#ADAPTER"
   )
   public final GuildLivingInfoStore guildLivingInfo;

   /**
    * Convenience form for callers with no unknown fields; it passes ByteString.EMPTY on to the
    * full constructor.
    */
   public LiveInfo(String liveId, UserBrief user, String location, Integer viewerCnt, String url, String coverUrl, String liveTitle, Long startTime, String tag, ShopBrief shop, Integer appType, Integer liveType, String gameTag, GuildLivingInfoStore guildLivingInfo) {
      this(liveId, user, location, viewerCnt, url, coverUrl, liveTitle, startTime, tag, shop, appType, liveType, gameTag, guildLivingInfo, ByteString.EMPTY);
   }

   /**
    * Stores each argument as given, without copying or validating it; unknownFields goes to the
    * superclass, where equals, hashCode and the adapter read it back.
    */
   public LiveInfo(String liveId, UserBrief user, String location, Integer viewerCnt, String url, String coverUrl, String liveTitle, Long startTime, String tag, ShopBrief shop, Integer appType, Integer liveType, String gameTag, GuildLivingInfoStore guildLivingInfo, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.liveId = liveId;
      this.user = user;
      this.location = location;
      this.viewerCnt = viewerCnt;
      this.url = url;
      this.coverUrl = coverUrl;
      this.liveTitle = liveTitle;
      this.startTime = startTime;
      this.tag = tag;
      this.shop = shop;
      this.appType = appType;
      this.liveType = liveType;
      this.gameTag = gameTag;
      this.guildLivingInfo = guildLivingInfo;
   }

   /**
    * Copies every field reference into a new Builder, along with the unknown fields, so building
    * it unchanged gives an instance equal to this one.
    */
   public Builder newBuilder() {
      Builder builder = new Builder();
      builder.liveId = this.liveId;
      builder.user = this.user;
      builder.location = this.location;
      builder.viewerCnt = this.viewerCnt;
      builder.url = this.url;
      builder.coverUrl = this.coverUrl;
      builder.liveTitle = this.liveTitle;
      builder.startTime = this.startTime;
      builder.tag = this.tag;
      builder.shop = this.shop;
      builder.appType = this.appType;
      builder.liveType = this.liveType;
      builder.gameTag = this.gameTag;
      builder.guildLivingInfo = this.guildLivingInfo;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   /**
    * Two instances are equal only when both are LiveInfo and the unknown fields and all fourteen
    * declared fields match, so a message with an extra unrecognised tag differs from one without
    * it.
    */
   public boolean equals(Object other) {
      boolean result = true;
      if(other != this) {
         if(!(other instanceof LiveInfo)) {
            result = false;
         } else {
            LiveInfo info = (LiveInfo)other;
            // Internal.equals compares null-safely, so two absent fields count as equal, but an
            // absent field never equals one set to its default, such as a null viewerCnt against
            // 0.
            if(!this.unknownFields().equals(info.unknownFields()) || !Internal.equals(this.liveId, info.liveId) || !Internal.equals(this.user, info.user) || !Internal.equals(this.location, info.location) || !Internal.equals(this.viewerCnt, info.viewerCnt) || !Internal.equals(this.url, info.url) || !Internal.equals(this.coverUrl, info.coverUrl) || !Internal.equals(this.liveTitle, info.liveTitle) || !Internal.equals(this.startTime, info.startTime) || !Internal.equals(this.tag, info.tag) || !Internal.equals(this.shop, info.shop) || !Internal.equals(this.appType, info.appType) || !Internal.equals(this.liveType, info.liveType) || !Internal.equals(this.gameTag, info.gameTag) || !Internal.equals(this.guildLivingInfo, info.guildLivingInfo)) {
               result = false;
            }
         }
      }

      return result;
   }

   /**
    * Caches the result in the inherited hashCode field and treats 0 as not computed yet, so a
    * message whose hash really is 0 recomputes it on each call.
    */
   public int hashCode() {
      int hash = this.hashCode;
      int result = hash;
      if(hash == 0) {
         int noHash = 0;
         // The hash begins from the unknown fields' hash, then folds in each declared field in tag
         // order as acc = (acc + fieldHash) * 37, with a null field adding 0.
         int partial = this.unknownFields().hashCode() * 37 + (this.liveId != null ? this.liveId.hashCode() : 0);
         int userHash;
         if(this.user != null) {
            userHash = this.user.hashCode();
         } else {
            userHash = 0;
         }

         // Worked case: when every declared field is null, each step only multiplies, so the final
         // value is the unknown fields' hash times 37 to the 14th power, wrapping in int
         // arithmetic.
         int acc = (partial * 37 + userHash) * 37;
         int fieldHash;
         if(this.location != null) {
            fieldHash = this.location.hashCode();
         } else {
            fieldHash = 0;
         }

         acc = (acc + fieldHash) * 37;
         if(this.viewerCnt != null) {
            fieldHash = this.viewerCnt.hashCode();
         } else {
            fieldHash = 0;
         }

         acc = (acc + fieldHash) * 37;
         if(this.url != null) {
            fieldHash = this.url.hashCode();
         } else {
            fieldHash = 0;
         }

         acc = (acc + fieldHash) * 37;
         if(this.coverUrl != null) {
            fieldHash = this.coverUrl.hashCode();
         } else {
            fieldHash = 0;
         }

         acc = (acc + fieldHash) * 37;
         if(this.liveTitle != null) {
            fieldHash = this.liveTitle.hashCode();
         } else {
            fieldHash = 0;
         }

         acc = (acc + fieldHash) * 37;
         if(this.startTime != null) {
            fieldHash = this.startTime.hashCode();
         } else {
            fieldHash = 0;
         }

         acc = (acc + fieldHash) * 37;
         if(this.tag != null) {
            fieldHash = this.tag.hashCode();
         } else {
            fieldHash = 0;
         }

         acc = (acc + fieldHash) * 37;
         if(this.shop != null) {
            fieldHash = this.shop.hashCode();
         } else {
            fieldHash = 0;
         }

         acc = (acc + fieldHash) * 37;
         if(this.appType != null) {
            fieldHash = this.appType.hashCode();
         } else {
            fieldHash = 0;
         }

         acc = (acc + fieldHash) * 37;
         if(this.liveType != null) {
            fieldHash = this.liveType.hashCode();
         } else {
            fieldHash = 0;
         }

         acc = (acc + fieldHash) * 37;
         if(this.gameTag != null) {
            fieldHash = this.gameTag.hashCode();
         } else {
            fieldHash = 0;
         }

         // The last field, guildLivingInfo, is added without a following multiply by 37; this
         // differs from the steps before it, so the order must stay as written to keep hashes
         // stable.
         hash = (acc + fieldHash) * 37;
         result = noHash;
         if(this.guildLivingInfo != null) {
            result = this.guildLivingInfo.hashCode();
         }

         // Writing the cache last means a concurrent caller sees either 0 and recomputes, or the
         // finished value.
         this.hashCode = hash + result;
         result = this.hashCode;
      }

      return result;
   }

   /**
    * Lists only the fields that are set; liveId is always printed, even when null, which shows as
    * the text null.
    */
   public String toString() {
      StringBuilder builder = new StringBuilder();
      // Every entry starts with a comma and a space; the replace call at the end swaps the first
      // two characters for the class name and a brace.
      builder.append(", liveId=");
      builder.append(this.liveId);
      if(this.user != null) {
         builder.append(", user=");
         builder.append(this.user);
      }

      if(this.location != null) {
         builder.append(", location=");
         builder.append(this.location);
      }

      if(this.viewerCnt != null) {
         builder.append(", viewerCnt=");
         builder.append(this.viewerCnt);
      }

      if(this.url != null) {
         builder.append(", url=");
         builder.append(this.url);
      }

      if(this.coverUrl != null) {
         builder.append(", coverUrl=");
         builder.append(this.coverUrl);
      }

      if(this.liveTitle != null) {
         builder.append(", liveTitle=");
         builder.append(this.liveTitle);
      }

      if(this.startTime != null) {
         builder.append(", startTime=");
         builder.append(this.startTime);
      }

      if(this.tag != null) {
         builder.append(", tag=");
         builder.append(this.tag);
      }

      if(this.shop != null) {
         builder.append(", shop=");
         builder.append(this.shop);
      }

      if(this.appType != null) {
         builder.append(", appType=");
         builder.append(this.appType);
      }

      if(this.liveType != null) {
         builder.append(", liveType=");
         builder.append(this.liveType);
      }

      if(this.gameTag != null) {
         builder.append(", gameTag=");
         builder.append(this.gameTag);
      }

      if(this.guildLivingInfo != null) {
         builder.append(", guildLivingInfo=");
         builder.append(this.guildLivingInfo);
      }

      // Example: with liveId "a" and viewerCnt 5, the builder holds ", liveId=a, viewerCnt=5",
      // which becomes "LiveInfo{liveId=a, viewerCnt=5}".
      return builder.replace(0, 2, "LiveInfo{").append('}').toString();
   }

   /**
    * Delegates to ADAPTER, which sizes the output with encodedSize and then writes through encode.
    */
   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   /**
    * Throws IOException on malformed input; tags the adapter does not recognise are kept as
    * unknown fields rather than rejected.
    */
   public static final LiveInfo parseFrom(byte[] bytes) throws IOException {
      return ADAPTER.decode(bytes);
   }

   /**
    * Returns an empty string for an absent id, so callers must use hasLiveId to tell absent apart
    * from an empty value.
    */
   public String getLiveId() {
      if(this.liveId == null) {
         return "";
      }
      return this.liveId;
   }

   /**
    * For an absent user this builds a new empty UserBrief on every call, so two calls return equal
    * objects that are not the same reference.
    */
   public UserBrief getUser() {
      if(this.user == null) {
         return new UserBrief.Builder().build();
      }
      return this.user;
   }

   public String getLocation() {
      if(this.location == null) {
         return "";
      }
      return this.location;
   }

   /**
    * Returns DEFAULT_VIEWERCNT, which is 0, when absent; the other numeric getters follow the same
    * pattern with their own constants.
    */
   public Integer getViewerCnt() {
      if(this.viewerCnt == null) {
         return DEFAULT_VIEWERCNT;
      }
      return this.viewerCnt;
   }

   public String getUrl() {
      if(this.url == null) {
         return "";
      }
      return this.url;
   }

   public String getCoverUrl() {
      if(this.coverUrl == null) {
         return "";
      }
      return this.coverUrl;
   }

   public String getLiveTitle() {
      if(this.liveTitle == null) {
         return "";
      }
      return this.liveTitle;
   }

   public Long getStartTime() {
      if(this.startTime == null) {
         return DEFAULT_STARTTIME;
      }
      return this.startTime;
   }

   public String getTag() {
      if(this.tag == null) {
         return "";
      }
      return this.tag;
   }

   public ShopBrief getShop() {
      if(this.shop == null) {
         return new ShopBrief.Builder().build();
      }
      return this.shop;
   }

   public Integer getAppType() {
      if(this.appType == null) {
         return DEFAULT_APPTYPE;
      }
      return this.appType;
   }

   public Integer getLiveType() {
      if(this.liveType == null) {
         return DEFAULT_LIVETYPE;
      }
      return this.liveType;
   }

   public String getGameTag() {
      if(this.gameTag == null) {
         return "";
      }
      return this.gameTag;
   }

   public GuildLivingInfoStore getGuildLivingInfo() {
      if(this.guildLivingInfo == null) {
         return new GuildLivingInfoStore.Builder().build();
      }
      return this.guildLivingInfo;
   }

   /**
    * The has methods only test for null, so a field set explicitly to its default, such as an
    * empty string, still reports as present.
    */
   public boolean hasLiveId() {
      return this.liveId != null;
   }

   public boolean hasUser() {
      return this.user != null;
   }

   public boolean hasLocation() {
      return this.location != null;
   }

   public boolean hasViewerCnt() {
      return this.viewerCnt != null;
   }

   public boolean hasUrl() {
      return this.url != null;
   }

   public boolean hasCoverUrl() {
      return this.coverUrl != null;
   }

   public boolean hasLiveTitle() {
      return this.liveTitle != null;
   }

   public boolean hasStartTime() {
      return this.startTime != null;
   }

   public boolean hasTag() {
      return this.tag != null;
   }

   public boolean hasShop() {
      return this.shop != null;
   }

   public boolean hasAppType() {
      return this.appType != null;
   }

   public boolean hasLiveType() {
      return this.liveType != null;
   }

   public boolean hasGameTag() {
      return this.gameTag != null;
   }

   public boolean hasGuildLivingInfo() {
      return this.guildLivingInfo != null;
   }

   /**
    * Builder fields are public and mutable; newBuilder and the adapter's redact read and write
    * them directly, bypassing the setters.
    */
   public static final class Builder extends Message.Builder<LiveInfo, LiveInfo.Builder> {
      public Integer appType;
      public String coverUrl;
      public String gameTag;
      public GuildLivingInfoStore guildLivingInfo;
      public String liveId;
      public String liveTitle;
      public Integer liveType;
      public String location;
      public ShopBrief shop;
      public Long startTime;
      public String tag;
      public String url;
      public UserBrief user;
      public Integer viewerCnt;

      /**
       * Passes every field and the unknown fields gathered so far into the full constructor;
       * nothing is checked, and the Builder can be reused afterwards.
       */
      public LiveInfo build() {
         return new LiveInfo(this.liveId, this.user, this.location, this.viewerCnt, this.url, this.coverUrl, this.liveTitle, this.startTime, this.tag, this.shop, this.appType, this.liveType, this.gameTag, this.guildLivingInfo, super.buildUnknownFields());
      }

      /**
       * Each setter only stores its value and returns the same Builder for chaining; passing null
       * marks the field absent again.
       */
      public LiveInfo.Builder setAppType(Integer appType) {
         this.appType = appType;
         return this;
      }

      public LiveInfo.Builder setCoverUrl(String coverUrl) {
         this.coverUrl = coverUrl;
         return this;
      }

      public LiveInfo.Builder setGameTag(String gameTag) {
         this.gameTag = gameTag;
         return this;
      }

      public LiveInfo.Builder setGuildLivingInfo(GuildLivingInfoStore guildLivingInfo) {
         this.guildLivingInfo = guildLivingInfo;
         return this;
      }

      public LiveInfo.Builder setLiveId(String liveId) {
         this.liveId = liveId;
         return this;
      }

      public LiveInfo.Builder setLiveTitle(String liveTitle) {
         this.liveTitle = liveTitle;
         return this;
      }

      public LiveInfo.Builder setLiveType(Integer liveType) {
         this.liveType = liveType;
         return this;
      }

      public LiveInfo.Builder setLocation(String location) {
         this.location = location;
         return this;
      }

      public LiveInfo.Builder setShop(ShopBrief shop) {
         this.shop = shop;
         return this;
      }

      public LiveInfo.Builder setStartTime(Long startTime) {
         this.startTime = startTime;
         return this;
      }

      public LiveInfo.Builder setTag(String tag) {
         this.tag = tag;
         return this;
      }

      public LiveInfo.Builder setUrl(String url) {
         this.url = url;
         return this;
      }

      public LiveInfo.Builder setUser(UserBrief user) {
         this.user = user;
         return this;
      }

      public LiveInfo.Builder setViewerCnt(Integer viewerCnt) {
         this.viewerCnt = viewerCnt;
         return this;
      }
   }

   /**
    * Handles the wire format for LiveInfo; decode, encode and encodedSize must cover the same tags
    * with the same adapters, or the encoded size and the bytes written will disagree.
    */
   private static final class LiveInfoAdapter extends ProtoAdapter<LiveInfo> {
      public LiveInfoAdapter() {
         // LENGTH_DELIMITED is the encoding used when a LiveInfo is nested inside another message.
         super(FieldEncoding.LENGTH_DELIMITED, LiveInfo.class);
      }

      /**
       * Reads fields in any order into a Builder; when a tag occurs more than once, the later
       * value replaces the earlier one, nested messages included.
       */
      public LiveInfo decode(ProtoReader reader) throws IOException {
         LiveInfo.Builder builder = new LiveInfo.Builder();
         long token = reader.beginMessage();

         while(true) {
            // nextTag returns -1 once the bytes of this message are used up, and endMessage with
            // the token from beginMessage closes the nested read before the Builder is built.
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            // Each case decodes with the same adapter used for that tag in encode, such as UINT32
            // for tag 4 and UINT64 for tag 8.
            switch(tag) {
            case 1:
               builder.setLiveId(ProtoAdapter.STRING.decode(reader));
               break;
            case 2:
               builder.setUser(com.evteria.live.proto.FeedsCommon.UserBrief.ADAPTER.decode(reader));
               break;
            case 3:
               builder.setLocation(ProtoAdapter.STRING.decode(reader));
               break;
            case 4:
               builder.setViewerCnt(ProtoAdapter.UINT32.decode(reader));
               break;
            case 5:
               builder.setUrl(ProtoAdapter.STRING.decode(reader));
               break;
            case 6:
               builder.setCoverUrl(ProtoAdapter.STRING.decode(reader));
               break;
            case 7:
               builder.setLiveTitle(ProtoAdapter.STRING.decode(reader));
               break;
            case 8:
               builder.setStartTime(ProtoAdapter.UINT64.decode(reader));
               break;
            case 9:
               builder.setTag(ProtoAdapter.STRING.decode(reader));
               break;
            case 10:
               builder.setShop(com.evteria.live.proto.FeedsCommon.ShopBrief.ADAPTER.decode(reader));
               break;
            case 11:
               builder.setAppType(ProtoAdapter.UINT32.decode(reader));
               break;
            case 12:
               builder.setLiveType(ProtoAdapter.UINT32.decode(reader));
               break;
            case 13:
               builder.setGameTag(ProtoAdapter.STRING.decode(reader));
               break;
            case 14:
               builder.setGuildLivingInfo(com.evteria.live.proto.FeedsCommon.GuildLivingInfoStore.ADAPTER.decode(reader));
               break;
            // Any tag outside 1 to 14 is read raw using its wire encoding and stored as an unknown
            // field, so data from a wider schema survives re-encoding.
            default:
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      /**
       * Writes fields in tag order; Wire's encodeWithTag writes nothing for a null value, so
       * absent fields take no space.
       */
      public void encode(ProtoWriter writer, LiveInfo info) throws IOException {
         ProtoAdapter.STRING.encodeWithTag(writer, 1, info.liveId);
         com.evteria.live.proto.FeedsCommon.UserBrief.ADAPTER.encodeWithTag(writer, 2, info.user);
         ProtoAdapter.STRING.encodeWithTag(writer, 3, info.location);
         ProtoAdapter.UINT32.encodeWithTag(writer, 4, info.viewerCnt);
         ProtoAdapter.STRING.encodeWithTag(writer, 5, info.url);
         ProtoAdapter.STRING.encodeWithTag(writer, 6, info.coverUrl);
         ProtoAdapter.STRING.encodeWithTag(writer, 7, info.liveTitle);
         ProtoAdapter.UINT64.encodeWithTag(writer, 8, info.startTime);
         ProtoAdapter.STRING.encodeWithTag(writer, 9, info.tag);
         com.evteria.live.proto.FeedsCommon.ShopBrief.ADAPTER.encodeWithTag(writer, 10, info.shop);
         ProtoAdapter.UINT32.encodeWithTag(writer, 11, info.appType);
         ProtoAdapter.UINT32.encodeWithTag(writer, 12, info.liveType);
         ProtoAdapter.STRING.encodeWithTag(writer, 13, info.gameTag);
         com.evteria.live.proto.FeedsCommon.GuildLivingInfoStore.ADAPTER.encodeWithTag(writer, 14, info.guildLivingInfo);
         // Unknown fields are appended last, after tag 14, as the raw bytes kept from decoding.
         writer.writeBytes(info.unknownFields());
      }

      /**
       * Adds the same per-tag sizes that encode writes, plus the raw length of the unknown fields;
       * adding or removing a tag here without the same change in encode would corrupt the output.
       */
      public int encodedSize(LiveInfo info) {
         return ProtoAdapter.STRING.encodedSizeWithTag(1, info.liveId) + com.evteria.live.proto.FeedsCommon.UserBrief.ADAPTER.encodedSizeWithTag(2, info.user) + ProtoAdapter.STRING.encodedSizeWithTag(3, info.location) + ProtoAdapter.UINT32.encodedSizeWithTag(4, info.viewerCnt) + ProtoAdapter.STRING.encodedSizeWithTag(5, info.url) + ProtoAdapter.STRING.encodedSizeWithTag(6, info.coverUrl) + ProtoAdapter.STRING.encodedSizeWithTag(7, info.liveTitle) + ProtoAdapter.UINT64.encodedSizeWithTag(8, info.startTime) + ProtoAdapter.STRING.encodedSizeWithTag(9, info.tag) + com.evteria.live.proto.FeedsCommon.ShopBrief.ADAPTER.encodedSizeWithTag(10, info.shop) + ProtoAdapter.UINT32.encodedSizeWithTag(11, info.appType) + ProtoAdapter.UINT32.encodedSizeWithTag(12, info.liveType) + ProtoAdapter.STRING.encodedSizeWithTag(13, info.gameTag) + com.evteria.live.proto.FeedsCommon.GuildLivingInfoStore.ADAPTER.encodedSizeWithTag(14, info.guildLivingInfo) + info.unknownFields().size();
      }

      /**
       * Returns a copy in which the three nested messages are passed through their own adapters'
       * redact; the plain string and number fields of this message are copied unchanged.
       */
      public LiveInfo redact(LiveInfo info) {
         LiveInfo.Builder builder = info.newBuilder();
         if(builder.user != null) {
            builder.user = com.evteria.live.proto.FeedsCommon.UserBrief.ADAPTER.redact(builder.user);
         }

         if(builder.shop != null) {
            builder.shop = com.evteria.live.proto.FeedsCommon.ShopBrief.ADAPTER.redact(builder.shop);
         }

         if(builder.guildLivingInfo != null) {
            builder.guildLivingInfo = com.evteria.live.proto.FeedsCommon.GuildLivingInfoStore.ADAPTER.redact(builder.guildLivingInfo);
         }

         // Unknown fields are dropped from the redacted copy, so it can compare unequal to the
         // original even when every declared field matches.
         builder.clearUnknownFields();
         return builder.build();
      }
   }
}
