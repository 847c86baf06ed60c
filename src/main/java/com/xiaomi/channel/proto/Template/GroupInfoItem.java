/*
 * Defines an immutable protobuf message, built on the Wire runtime, that carries fifteen optional
 * fields describing a group: numeric ids, counts, times and status codes, several strings, and two
 * nested setting messages. Instances come from the nested Builder or are decoded from bytes by the
 * private adapter, and newBuilder copies an instance back into a Builder for editing. A null field
 * means the field is absent: encoding skips it, the has methods report false, and the get methods
 * substitute a default. Tags not known here are kept as raw unknown fields on decode and written
 * back on encode, so a decode and re-encode round trip preserves them.
 */
package com.xiaomi.channel.proto.Template;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.xiaomi.channel.proto.NewGroupCommon.JoinGroupWaySetting;
import com.xiaomi.channel.proto.NewGroupCommon.SearchGroupWaySetting;

import okio.ByteString;

import java.io.IOException;

public final class GroupInfoItem
  extends Message<GroupInfoItem, GroupInfoItem.Builder>
{
  /**
   * Single codec instance; every constructor hands it to the superclass, and toByteArray and
   * parseFrom delegate to it.
   */
  public static final ProtoAdapter<GroupInfoItem> ADAPTER = new ProtoAdapter_GroupInfoItem();
  /**
   * Defaults returned by the numeric get methods when a field is null; the string getters return a
   * literal instead of reading the DEFAULT_ string constants.
   */
  public static final Long DEFAULT_CREATETIME = Long.valueOf(0L);
  public static final Long DEFAULT_CREATORID = Long.valueOf(0L);
  public static final String DEFAULT_DESCRIPTION = "";
  public static final String DEFAULT_GROUPANNOUNCE = "";
  public static final Integer DEFAULT_GROUPCATEGORY = Integer.valueOf(0);
  public static final String DEFAULT_GROUPICON = "";
  public static final Long DEFAULT_GROUPID = Long.valueOf(0L);
  public static final String DEFAULT_GROUPNAME = "";
  public static final Integer DEFAULT_GROUPSTATUS = Integer.valueOf(0);
  public static final Long DEFAULT_LASTUPDATETIME = Long.valueOf(0L);
  public static final Integer DEFAULT_MEMBERCOUNT = Integer.valueOf(0);
  public static final Integer DEFAULT_NEWMILIAOGROUPTYPE = Integer.valueOf(0);
  public static final String DEFAULT_TAGS = "";
  /**
   * Message is serializable, so this fixed id keeps Java serialization of this class stable across
   * rebuilds.
   */
  private static final long serialVersionUID = 0L;
  /**
   * Each WireField annotation records a tag number and wire type; the adapter below hard-codes the
   * same pairs, so a change here must be mirrored in encodedSize, encode and decode.
   */
  @WireField(adapter="com.squareup.wire.ProtoAdapter#INT64", tag=11)
  public final Long createTime;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT64", tag=1)
  public final Long creatorId;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", tag=5)
  public final String description;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", tag=6)
  public final String groupAnnounce;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT32", tag=8)
  public final Integer groupCategory;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", tag=4)
  public final String groupIcon;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT64", tag=2)
  public final Long groupId;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", tag=3)
  public final String groupName;
  /**
   * Encoded as protobuf INT32, so a negative status is sign-extended into a ten-byte varint.
   */
  @WireField(adapter="com.squareup.wire.ProtoAdapter#INT32", tag=10)
  public final Integer groupStatus;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT64", tag=9)
  public final Long lastUpdateTime;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT32", tag=7)
  public final Integer memberCount;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#INT32", tag=15)
  public final Integer newMiliaoGroupType;
  /**
   * The adapter string names the imported type. Encoding and decoding
   * call JoinGroupWaySetting.ADAPTER directly, so the imported class is the one actually used.
   */
  @WireField(adapter="com.xiaomi.channel.proto.NewGroupCommon.JoinGroupWaySetting#ADAPTER", tag=14)
  public final JoinGroupWaySetting joinGroupWaySetting;
  /**
   * Nested message at tag 13, sized, written and read through SearchGroupWaySetting.ADAPTER and
   * redacted recursively by the adapter's redact.
   */
  @WireField(adapter="com.xiaomi.channel.proto.NewGroupCommon.SearchGroupWaySetting#ADAPTER", tag=13)
  public final SearchGroupWaySetting searchWaySetting;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", tag=12)
  public final String tags;
  
  /**
   * Convenience form for messages with no unknown fields; it delegates with an empty ByteString.
   */
  public GroupInfoItem(Long creatorId, Long groupId, String groupName, String groupIcon, String description, String groupAnnounce, Integer memberCount, Integer groupCategory, Long lastUpdateTime, Integer groupStatus, Long createTime, String tags, SearchGroupWaySetting searchWaySetting, JoinGroupWaySetting joinGroupWaySetting, Integer newMiliaoGroupType)
  {
    this(creatorId, groupId, groupName, groupIcon, description, groupAnnounce, memberCount, groupCategory, lastUpdateTime, groupStatus, createTime, tags, searchWaySetting, joinGroupWaySetting, newMiliaoGroupType, ByteString.EMPTY);
  }
  
  public GroupInfoItem(Long creatorId, Long groupId, String groupName, String groupIcon, String description, String groupAnnounce, Integer memberCount, Integer groupCategory, Long lastUpdateTime, Integer groupStatus, Long createTime, String tags, SearchGroupWaySetting searchWaySetting, JoinGroupWaySetting joinGroupWaySetting, Integer newMiliaoGroupType, ByteString unknownFields)
  {
    // The superclass keeps the adapter and the unknown-field bytes; fields are stored as given
    // with no null checks or validation, so any combination of absent fields is accepted.
    super(ADAPTER, unknownFields);
    this.creatorId = creatorId;
    this.groupId = groupId;
    this.groupName = groupName;
    this.groupIcon = groupIcon;
    this.description = description;
    this.groupAnnounce = groupAnnounce;
    this.memberCount = memberCount;
    this.groupCategory = groupCategory;
    this.lastUpdateTime = lastUpdateTime;
    this.groupStatus = groupStatus;
    this.createTime = createTime;
    this.tags = tags;
    this.searchWaySetting = searchWaySetting;
    this.joinGroupWaySetting = joinGroupWaySetting;
    this.newMiliaoGroupType = newMiliaoGroupType;
  }
  
  /**
   * Copies each field reference and the unknown fields into a fresh Builder, so editing the
   * Builder never alters this instance; the nested setting objects are shared by reference rather
   * than duplicated.
   */
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.creatorId = this.creatorId;
    builder.groupId = this.groupId;
    builder.groupName = this.groupName;
    builder.groupIcon = this.groupIcon;
    builder.description = this.description;
    builder.groupAnnounce = this.groupAnnounce;
    builder.memberCount = this.memberCount;
    builder.groupCategory = this.groupCategory;
    builder.lastUpdateTime = this.lastUpdateTime;
    builder.groupStatus = this.groupStatus;
    builder.createTime = this.createTime;
    builder.tags = this.tags;
    builder.searchWaySetting = this.searchWaySetting;
    builder.joinGroupWaySetting = this.joinGroupWaySetting;
    builder.newMiliaoGroupType = this.newMiliaoGroupType;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof GroupInfoItem)) {
      return false;
    }
    other = (GroupInfoItem)other;
    // Unknown fields are compared first, so two items with identical known fields but different
    // preserved unknown bytes are unequal; Internal.equals counts two nulls as equal and a null
    // against a value as unequal.
    if ((!unknownFields().equals(((GroupInfoItem)other).unknownFields())) || (!Internal.equals(this.creatorId, ((GroupInfoItem)other).creatorId)) || (!Internal.equals(this.groupId, ((GroupInfoItem)other).groupId)) || (!Internal.equals(this.groupName, ((GroupInfoItem)other).groupName)) || (!Internal.equals(this.groupIcon, ((GroupInfoItem)other).groupIcon)) || (!Internal.equals(this.description, ((GroupInfoItem)other).description)) || (!Internal.equals(this.groupAnnounce, ((GroupInfoItem)other).groupAnnounce)) || (!Internal.equals(this.memberCount, ((GroupInfoItem)other).memberCount)) || (!Internal.equals(this.groupCategory, ((GroupInfoItem)other).groupCategory)) || (!Internal.equals(this.lastUpdateTime, ((GroupInfoItem)other).lastUpdateTime)) || (!Internal.equals(this.groupStatus, ((GroupInfoItem)other).groupStatus)) || (!Internal.equals(this.createTime, ((GroupInfoItem)other).createTime)) || (!Internal.equals(this.tags, ((GroupInfoItem)other).tags)) || (!Internal.equals(this.searchWaySetting, ((GroupInfoItem)other).searchWaySetting)) || (!Internal.equals(this.joinGroupWaySetting, ((GroupInfoItem)other).joinGroupWaySetting))) {
      return false;
    }
    return Internal.equals(this.newMiliaoGroupType, ((GroupInfoItem)other).newMiliaoGroupType);
  }
  
  public byte[] toByteArray()
  {
    // Writes the present fields in ascending tag order followed by any unknown fields.
    return ADAPTER.encode(this);
  }
  
  public static final GroupInfoItem parseFrom(byte[] bytes)
    throws IOException
  {
    // Throws IOException when the bytes are not a well-formed message; fields absent from the
    // input stay null rather than taking defaults.
    return ADAPTER.decode(bytes);
  }
  
  /**
   * Returns DEFAULT_CREATETIME when absent, so a stored zero and a missing value look alike here;
   * callers that need the difference use hasCreateTime.
   */
  public Long getCreateTime()
  {
    if (this.createTime == null) {
      return DEFAULT_CREATETIME;
    }
    return this.createTime;
  }
  
  public Long getCreatorId()
  {
    if (this.creatorId == null) {
      return DEFAULT_CREATORID;
    }
    return this.creatorId;
  }
  
  /**
   * Returns an empty literal when absent rather than reading DEFAULT_DESCRIPTION; hasDescription
   * is the only way to tell absent from empty.
   */
  public String getDescription()
  {
    if (this.description == null) {
      return "";
    }
    return this.description;
  }
  
  public String getGroupAnnounce()
  {
    if (this.groupAnnounce == null) {
      return "";
    }
    return this.groupAnnounce;
  }
  
  public Integer getGroupCategory()
  {
    if (this.groupCategory == null) {
      return DEFAULT_GROUPCATEGORY;
    }
    return this.groupCategory;
  }
  
  public String getGroupIcon()
  {
    if (this.groupIcon == null) {
      return "";
    }
    return this.groupIcon;
  }
  
  public Long getGroupId()
  {
    if (this.groupId == null) {
      return DEFAULT_GROUPID;
    }
    return this.groupId;
  }
  
  public String getGroupName()
  {
    if (this.groupName == null) {
      return "";
    }
    return this.groupName;
  }
  
  public Integer getGroupStatus()
  {
    if (this.groupStatus == null) {
      return DEFAULT_GROUPSTATUS;
    }
    return this.groupStatus;
  }
  
  public Long getLastUpdateTime()
  {
    if (this.lastUpdateTime == null) {
      return DEFAULT_LASTUPDATETIME;
    }
    return this.lastUpdateTime;
  }
  
  public Integer getMemberCount()
  {
    if (this.memberCount == null) {
      return DEFAULT_MEMBERCOUNT;
    }
    return this.memberCount;
  }
  
  public Integer getNewMiliaoGroupType()
  {
    if (this.newMiliaoGroupType == null) {
      return DEFAULT_NEWMILIAOGROUPTYPE;
    }
    return this.newMiliaoGroupType;
  }
  
  /**
   * When absent, builds a new empty JoinGroupWaySetting on each call; nothing is cached or stored
   * back, so repeated calls return distinct objects.
   */
  public JoinGroupWaySetting getJoinGroupWaySetting()
  {
    if (this.joinGroupWaySetting == null) {
      return new JoinGroupWaySetting.Builder().build();
    }
    return this.joinGroupWaySetting;
  }
  
  public SearchGroupWaySetting getSearchWaySetting()
  {
    // Same pattern as getJoinGroupWaySetting: an absent value yields a freshly built empty
    // SearchGroupWaySetting each time.
    if (this.searchWaySetting == null) {
      return new SearchGroupWaySetting.Builder().build();
    }
    return this.searchWaySetting;
  }
  
  public String getTags()
  {
    if (this.tags == null) {
      return "";
    }
    return this.tags;
  }
  
  /**
   * The has methods test only for null; a field explicitly set to its default value still counts
   * as present and is still written by encode.
   */
  public boolean hasCreateTime()
  {
    return this.createTime != null;
  }
  
  public boolean hasCreatorId()
  {
    return this.creatorId != null;
  }
  
  public boolean hasDescription()
  {
    return this.description != null;
  }
  
  public boolean hasGroupAnnounce()
  {
    return this.groupAnnounce != null;
  }
  
  public boolean hasGroupCategory()
  {
    return this.groupCategory != null;
  }
  
  public boolean hasGroupIcon()
  {
    return this.groupIcon != null;
  }
  
  public boolean hasGroupId()
  {
    return this.groupId != null;
  }
  
  public boolean hasGroupName()
  {
    return this.groupName != null;
  }
  
  public boolean hasGroupStatus()
  {
    return this.groupStatus != null;
  }
  
  public boolean hasLastUpdateTime()
  {
    return this.lastUpdateTime != null;
  }
  
  public boolean hasMemberCount()
  {
    return this.memberCount != null;
  }
  
  public boolean hasNewMiliaoGroupType()
  {
    return this.newMiliaoGroupType != null;
  }
  
  public boolean hasJoinGroupWaySetting()
  {
    return this.joinGroupWaySetting != null;
  }
  
  public boolean hasSearchWaySetting()
  {
    return this.searchWaySetting != null;
  }
  
  public boolean hasTags()
  {
    return this.tags != null;
  }
  
  public int hashCode()
  {
    // Uses the hashCode field inherited from Message as a cache in which zero means not yet
    // computed, so a message whose hash really works out to zero is recomputed on every call.
    int result = this.hashCode;
    if (result == 0)
    {
      // Starts from the unknown-field hash and folds in each field as result*37 plus its hash,
      // with null counting as zero; with unknown hash u and only creatorId 5 set, the first step
      // gives u*37+5 and the fourteen later steps each multiply by 37 and add zero.
      result = unknownFields().hashCode();
      result = result * 37 + (this.creatorId != null ? this.creatorId.hashCode() : 0);
      result = result * 37 + (this.groupId != null ? this.groupId.hashCode() : 0);
      result = result * 37 + (this.groupName != null ? this.groupName.hashCode() : 0);
      result = result * 37 + (this.groupIcon != null ? this.groupIcon.hashCode() : 0);
      result = result * 37 + (this.description != null ? this.description.hashCode() : 0);
      result = result * 37 + (this.groupAnnounce != null ? this.groupAnnounce.hashCode() : 0);
      result = result * 37 + (this.memberCount != null ? this.memberCount.hashCode() : 0);
      result = result * 37 + (this.groupCategory != null ? this.groupCategory.hashCode() : 0);
      result = result * 37 + (this.lastUpdateTime != null ? this.lastUpdateTime.hashCode() : 0);
      result = result * 37 + (this.groupStatus != null ? this.groupStatus.hashCode() : 0);
      result = result * 37 + (this.createTime != null ? this.createTime.hashCode() : 0);
      result = result * 37 + (this.tags != null ? this.tags.hashCode() : 0);
      result = result * 37 + (this.searchWaySetting != null ? this.searchWaySetting.hashCode() : 0);
      result = result * 37 + (this.joinGroupWaySetting != null ? this.joinGroupWaySetting.hashCode() : 0);
      result = result * 37 + (this.newMiliaoGroupType != null ? this.newMiliaoGroupType.hashCode() : 0);
      // Threads racing here each compute and store the same number, since every input is a final
      // field.
      this.hashCode = result;
    }
    return result;
  }
  
  public String toString()
  {
    // Each present field is appended with a leading comma and space, and absent fields are left
    // out entirely.
    StringBuilder builder = new StringBuilder();
    if (this.creatorId != null) {
      builder.append(", creatorId=").append(this.creatorId);
    }
    if (this.groupId != null) {
      builder.append(", groupId=").append(this.groupId);
    }
    // String values are appended as they are, with no quoting or escaping.
    if (this.groupName != null) {
      builder.append(", groupName=").append(this.groupName);
    }
    if (this.groupIcon != null) {
      builder.append(", groupIcon=").append(this.groupIcon);
    }
    if (this.description != null) {
      builder.append(", description=").append(this.description);
    }
    if (this.groupAnnounce != null) {
      builder.append(", groupAnnounce=").append(this.groupAnnounce);
    }
    if (this.memberCount != null) {
      builder.append(", memberCount=").append(this.memberCount);
    }
    if (this.groupCategory != null) {
      builder.append(", groupCategory=").append(this.groupCategory);
    }
    if (this.lastUpdateTime != null) {
      builder.append(", lastUpdateTime=").append(this.lastUpdateTime);
    }
    if (this.groupStatus != null) {
      builder.append(", groupStatus=").append(this.groupStatus);
    }
    if (this.createTime != null) {
      builder.append(", createTime=").append(this.createTime);
    }
    if (this.tags != null) {
      builder.append(", tags=").append(this.tags);
    }
    if (this.searchWaySetting != null) {
      builder.append(", searchWaySetting=").append(this.searchWaySetting);
    }
    if (this.joinGroupWaySetting != null) {
      builder.append(", joinGroupWaySetting=").append(this.joinGroupWaySetting);
    }
    if (this.newMiliaoGroupType != null) {
      builder.append(", newMiliaoGroupType=").append(this.newMiliaoGroupType);
    }
    // replace(0, 2, ...) swaps the first comma and space for the class prefix: with creatorId 7
    // alone, the text ', creatorId=7' becomes 'GroupInfoItem{creatorId=7}'; with no field set, the
    // end index is clamped to the empty length, giving 'GroupInfoItem{}'.
    return builder.replace(0, 2, "GroupInfoItem{").append('}').toString();
  }
  
  /**
   * Holds the wire format for this message: byte size, writing, reading and redaction, each keyed
   * by the same fifteen tag numbers.
   */
  private static final class ProtoAdapter_GroupInfoItem
    extends ProtoAdapter<GroupInfoItem>
  {
    public ProtoAdapter_GroupInfoItem()
    {
      // LENGTH_DELIMITED means that when this message is nested inside another, it is written as a
      // length-prefixed field.
      super(FieldEncoding.LENGTH_DELIMITED, GroupInfoItem.class);
    }
    
    public int encodedSize(GroupInfoItem item)
    {
      // encodedSizeWithTag yields zero for a null value, so absent fields add nothing; the total
      // must equal the bytes encode writes, because an enclosing message uses it as this message's
      // length prefix.
      int creatorIdSize = ProtoAdapter.UINT64.encodedSizeWithTag(1, item.creatorId);
      int groupIdSize = ProtoAdapter.UINT64.encodedSizeWithTag(2, item.groupId);
      int groupNameSize = ProtoAdapter.STRING.encodedSizeWithTag(3, item.groupName);
      int groupIconSize = ProtoAdapter.STRING.encodedSizeWithTag(4, item.groupIcon);
      int descriptionSize = ProtoAdapter.STRING.encodedSizeWithTag(5, item.description);
      int groupAnnounceSize = ProtoAdapter.STRING.encodedSizeWithTag(6, item.groupAnnounce);
      int memberCountSize = ProtoAdapter.UINT32.encodedSizeWithTag(7, item.memberCount);
      int groupCategorySize = ProtoAdapter.UINT32.encodedSizeWithTag(8, item.groupCategory);
      int lastUpdateTimeSize = ProtoAdapter.UINT64.encodedSizeWithTag(9, item.lastUpdateTime);
      int groupStatusSize = ProtoAdapter.INT32.encodedSizeWithTag(10, item.groupStatus);
      int createTimeSize = ProtoAdapter.INT64.encodedSizeWithTag(11, item.createTime);
      int tagsSize = ProtoAdapter.STRING.encodedSizeWithTag(12, item.tags);
      int searchWaySettingSize = SearchGroupWaySetting.ADAPTER.encodedSizeWithTag(13, item.searchWaySetting);
      int joinGroupWaySettingSize = JoinGroupWaySetting.ADAPTER.encodedSizeWithTag(14, item.joinGroupWaySetting);
      int newMiliaoGroupTypeSize = ProtoAdapter.INT32.encodedSizeWithTag(15, item.newMiliaoGroupType);
      // Unknown-field bytes are added as they are, because encode writes them back verbatim after
      // the known fields.
      return newMiliaoGroupTypeSize + (creatorIdSize + groupIdSize + groupNameSize + groupIconSize + descriptionSize + groupAnnounceSize + memberCountSize + groupCategorySize + lastUpdateTimeSize + groupStatusSize + createTimeSize + tagsSize + searchWaySettingSize + joinGroupWaySettingSize) + item.unknownFields().size();
    }
    
    public void encode(ProtoWriter writer, GroupInfoItem item)
      throws IOException
    {
      // Fields are written in ascending tag order, and encodeWithTag skips any null value, which
      // is how absence is kept on the wire.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, item.creatorId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, item.groupId);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, item.groupName);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, item.groupIcon);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, item.description);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, item.groupAnnounce);
      ProtoAdapter.UINT32.encodeWithTag(writer, 7, item.memberCount);
      ProtoAdapter.UINT32.encodeWithTag(writer, 8, item.groupCategory);
      ProtoAdapter.UINT64.encodeWithTag(writer, 9, item.lastUpdateTime);
      ProtoAdapter.INT32.encodeWithTag(writer, 10, item.groupStatus);
      ProtoAdapter.INT64.encodeWithTag(writer, 11, item.createTime);
      ProtoAdapter.STRING.encodeWithTag(writer, 12, item.tags);
      SearchGroupWaySetting.ADAPTER.encodeWithTag(writer, 13, item.searchWaySetting);
      JoinGroupWaySetting.ADAPTER.encodeWithTag(writer, 14, item.joinGroupWaySetting);
      ProtoAdapter.INT32.encodeWithTag(writer, 15, item.newMiliaoGroupType);
      // Unknown fields go last, after all known tags, so a decode and re-encode round trip keeps
      // data from tags this class does not define.
      writer.writeBytes(item.unknownFields());
    }
    
    public GroupInfoItem decode(ProtoReader reader)
      throws IOException
    {
      GroupInfoItem.Builder builder = new GroupInfoItem.Builder();
      // beginMessage returns a token that endMessage checks, so the reader consumes exactly this
      // message's bytes even when it is nested in a larger one.
      long token = reader.beginMessage();
      for (;;)
      {
        // nextTag returns -1 once the message's bytes are used up; tags may arrive in any order
        // the sender chose, and the switch handles each one independently.
        int tag = reader.nextTag();
        if (tag == -1)
        {
          reader.endMessage(token);
          return builder.build();
        }
        switch (tag)
        {
        default: 
          // An unrecognized tag is read with the raw adapter for its wire encoding and stored in
          // the builder, which is how it reaches the built message and the next encode.
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          break;
        case 1: 
          // A tag that repeats replaces the earlier value, since each setter overwrites; this
          // holds for the nested messages at tags 13 and 14 as well.
          builder.setCreatorId(ProtoAdapter.UINT64.decode(reader));
          break;
        case 2: 
          builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
          break;
        case 3: 
          builder.setGroupName(ProtoAdapter.STRING.decode(reader));
          break;
        case 4: 
          builder.setGroupIcon(ProtoAdapter.STRING.decode(reader));
          break;
        case 5: 
          builder.setDescription(ProtoAdapter.STRING.decode(reader));
          break;
        case 6: 
          builder.setGroupAnnounce(ProtoAdapter.STRING.decode(reader));
          break;
        case 7: 
          builder.setMemberCount(ProtoAdapter.UINT32.decode(reader));
          break;
        case 8: 
          builder.setGroupCategory(ProtoAdapter.UINT32.decode(reader));
          break;
        case 9: 
          builder.setLastUpdateTime(ProtoAdapter.UINT64.decode(reader));
          break;
        case 10: 
          builder.setGroupStatus(ProtoAdapter.INT32.decode(reader));
          break;
        case 11: 
          builder.setCreateTime(ProtoAdapter.INT64.decode(reader));
          break;
        case 12: 
          builder.setTags(ProtoAdapter.STRING.decode(reader));
          break;
        case 13: 
          builder.setSearchWaySetting(SearchGroupWaySetting.ADAPTER.decode(reader));
          break;
        case 14: 
          builder.setJoinGroupWaySetting(JoinGroupWaySetting.ADAPTER.decode(reader));
          break;
        case 15: 
          // As the last case, it falls out of the switch without a break and returns to the loop.
          builder.setNewMiliaoGroupType(ProtoAdapter.INT32.decode(reader));
        }
      }
    }
    
    public GroupInfoItem redact(GroupInfoItem item)
    {
      // Works on a copy from newBuilder, so the item passed in is not modified.
      GroupInfoItem.Builder builder = item.newBuilder();
      if (builder.searchWaySetting != null) {
        builder.searchWaySetting = SearchGroupWaySetting.ADAPTER.redact(builder.searchWaySetting);
      }
      if (builder.joinGroupWaySetting != null) {
        builder.joinGroupWaySetting = JoinGroupWaySetting.ADAPTER.redact(builder.joinGroupWaySetting);
      }
      // Unknown fields are dropped because nothing about their content is known here; scalar
      // fields pass through unchanged since none of their annotations marks them as redacted.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  
  /**
   * Mutable staging area with public fields that callers may also set directly; setters only
   * assign and return this for chaining, and no field is required, so build succeeds with any
   * subset set.
   */
  public static final class Builder
    extends Message.Builder<GroupInfoItem, Builder>
  {
    public Long createTime;
    public Long creatorId;
    public String description;
    public String groupAnnounce;
    public Integer groupCategory;
    public String groupIcon;
    public Long groupId;
    public String groupName;
    public Integer groupStatus;
    public JoinGroupWaySetting joinGroupWaySetting;
    public Long lastUpdateTime;
    public Integer memberCount;
    public Integer newMiliaoGroupType;
    public SearchGroupWaySetting searchWaySetting;
    public String tags;
    
    public GroupInfoItem build()
    {
      // Passes the current field values and the collected unknown fields to the full constructor;
      // later changes to this builder's fields do not reach messages already built.
      return new GroupInfoItem(this.creatorId, this.groupId, this.groupName, this.groupIcon, this.description, this.groupAnnounce, this.memberCount, this.groupCategory, this.lastUpdateTime, this.groupStatus, this.createTime, this.tags, this.searchWaySetting, this.joinGroupWaySetting, this.newMiliaoGroupType, super.buildUnknownFields());
    }
    
    public Builder setCreateTime(Long createTime)
    {
      this.createTime = createTime;
      return this;
    }
    
    public Builder setCreatorId(Long creatorId)
    {
      this.creatorId = creatorId;
      return this;
    }
    
    public Builder setDescription(String description)
    {
      this.description = description;
      return this;
    }
    
    public Builder setGroupAnnounce(String groupAnnounce)
    {
      this.groupAnnounce = groupAnnounce;
      return this;
    }
    
    public Builder setGroupCategory(Integer groupCategory)
    {
      this.groupCategory = groupCategory;
      return this;
    }
    
    public Builder setGroupIcon(String groupIcon)
    {
      this.groupIcon = groupIcon;
      return this;
    }
    
    public Builder setGroupId(Long groupId)
    {
      this.groupId = groupId;
      return this;
    }
    
    public Builder setGroupName(String groupName)
    {
      this.groupName = groupName;
      return this;
    }
    
    public Builder setGroupStatus(Integer groupStatus)
    {
      this.groupStatus = groupStatus;
      return this;
    }
    
    public Builder setJoinGroupWaySetting(JoinGroupWaySetting joinGroupWaySetting)
    {
      this.joinGroupWaySetting = joinGroupWaySetting;
      return this;
    }
    
    public Builder setLastUpdateTime(Long lastUpdateTime)
    {
      this.lastUpdateTime = lastUpdateTime;
      return this;
    }
    
    public Builder setMemberCount(Integer memberCount)
    {
      this.memberCount = memberCount;
      return this;
    }
    
    public Builder setNewMiliaoGroupType(Integer newMiliaoGroupType)
    {
      this.newMiliaoGroupType = newMiliaoGroupType;
      return this;
    }
    
    public Builder setSearchWaySetting(SearchGroupWaySetting searchWaySetting)
    {
      this.searchWaySetting = searchWaySetting;
      return this;
    }
    
    public Builder setTags(String tags)
    {
      this.tags = tags;
      return this;
    }
  }
}
