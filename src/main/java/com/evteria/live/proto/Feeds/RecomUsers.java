/*
 * Holds one recommended user's profile as an immutable protobuf message with ten fields: numeric
 * values, text values and a repeated list of Tag messages. Instances come from the Builder, which
 * callers fill through its setters or which the nested adapter's decode fills while reading the
 * wire, before calling build. The adapter's encodedSize and encode walk the fields in tag order 1
 * to 10 and then append any unknown fields kept from decoding, so bytes with unrecognized tags
 * survive a decode and re-encode. Getters put the DEFAULT constants in place of absent fields,
 * while the has methods report whether a field was actually set.
 */
package com.evteria.live.proto.Feeds;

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

public final class RecomUsers
        extends Message<RecomUsers, RecomUsers.Builder>
{
    private static final long serialVersionUID = 0L;
    
    /**
     * Shared codec for this type: the constructor hands it to the Message base, and toByteArray
     * and parseFrom delegate to it.
     */
    public static final ProtoAdapter<RecomUsers> ADAPTER = new ProtoAdapter_RecomUsers();
    /**
     * Values the getters return in place of a null field. They are never written to the wire,
     * because encode writes the fields themselves and a null field writes nothing.
     */
    public static final Long DEFAULT_UID = Long.valueOf(0L);
    public static final String DEFAULT_NICKNAME = "";
    public static final Long DEFAULT_AVATAR = Long.valueOf(0L);
    public static final Integer DEFAULT_LEVEL = Integer.valueOf(0);
    public static final Integer DEFAULT_CERTTYPE = Integer.valueOf(0);
    public static final Integer DEFAULT_GENDER = Integer.valueOf(0);
    public static final Integer DEFAULT_FOLLOWERNUM = Integer.valueOf(0);
    public static final String DEFAULT_CERTIFICATION = "";
    public static final String DEFAULT_MTAG = "";
    

    /**
     * Marked REQUIRED, but nothing in this class checks it. A message built without uId reaches
     * equals and hashCode, which treat a null uId as they do a null optional field.
     */
    @WireField(tag = 1, adapter ="com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uId;
    

    @WireField(tag = 2, adapter ="com.squareup.wire.ProtoAdapter#STRING")
    public final String nickname;
    

    /**
     * UINT64 held in a signed Long, so wire values of 2^63 and above read back as negative
     * numbers, as with uId.
     */
    @WireField(tag = 3, adapter ="com.squareup.wire.ProtoAdapter#UINT64")
    public final Long avatar;
    

    /**
     * UINT32 held in a signed Integer, so a wire value of 2^31 or more reads back as negative;
     * certType, gender and followerNum behave the same way.
     */
    @WireField(tag = 4, adapter ="com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer level;
    

    @WireField(tag = 5, adapter ="com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer certType;
    

    @WireField(tag = 6, adapter ="com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer gender;
    

    @WireField(tag = 7, adapter ="com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer followerNum;
    

    @WireField(tag = 8, adapter ="com.squareup.wire.ProtoAdapter#STRING")
    public final String certification;
    

    /**
     * Each tag-9 entry on the wire adds one element, in wire order; an empty list encodes to no
     * bytes at all.
     */
    @WireField(tag = 9, adapter ="com.evteria.live.proto.Feeds.Tag#ADAPTER", label = WireField.Label.REPEATED)
    public final List<Tag> tags;
        

    @WireField(tag = 10, adapter ="com.squareup.wire.ProtoAdapter#STRING")
    public final String mTag;


    /**
     * Builds a message with no unknown fields by delegating to the full constructor with an empty
     * ByteString.
     */
    public RecomUsers(final Long uId, final String nickname, final Long avatar, final Integer level, final Integer certType, final Integer gender, final Integer followerNum, final String certification, final List<Tag> tags, final String mTag){
        this(uId, nickname, avatar, level, certType, gender, followerNum, certification, tags, mTag, ByteString.EMPTY);
    }


    /**
     * Stores each field as given, with null meaning absent. Only tags is copied, so later changes
     * to the caller's list do not reach this message.
     */
    public RecomUsers(final Long uId, final String nickname, final Long avatar, final Integer level, final Integer certType, final Integer gender, final Integer followerNum, final String certification, final List<Tag> tags, final String mTag, final ByteString unknownFields){
        super(ADAPTER, unknownFields);
        this.uId = uId;
        this.nickname = nickname;
        this.avatar = avatar;
        this.level = level;
        this.certType = certType;
        this.gender = gender;
        this.followerNum = followerNum;
        this.certification = certification;
        this.tags = Internal.immutableCopyOf("tags", tags);
        this.mTag = mTag;
    }

    /**
     * Starts a Builder that holds this message's values and unknown fields. Tags go into a fresh
     * mutable copy, so appending on the Builder leaves this message's list untouched.
     */
    @Override
    public Builder newBuilder(){
        Builder builder = new Builder();
        builder.uId = this.uId;
        builder.nickname = this.nickname;
        builder.avatar = this.avatar;
        builder.level = this.level;
        builder.certType = this.certType;
        builder.gender = this.gender;
        builder.followerNum = this.followerNum;
        builder.certification = this.certification;
        builder.tags = Internal.copyOf("tags", this.tags);
        builder.mTag = this.mTag;
        builder.addUnknownFields(unknownFields());
        return builder;
    }


    /**
     * Two messages are equal only when their unknown-field bytes and every field match, with two
     * nulls counting as equal. Tags are compared with List.equals, so element order matters.
     */
    @Override
    public boolean equals(final Object other){
        if(other == this){
            return true;
        }
        if(!(other instanceof RecomUsers)){
            return false;
        }
        final RecomUsers o = (RecomUsers)other;
        return unknownFields().equals(o.unknownFields())
                 && Internal.equals(uId, o.uId)
                 && Internal.equals(nickname, o.nickname)
                 && Internal.equals(avatar, o.avatar)
                 && Internal.equals(level, o.level)
                 && Internal.equals(certType, o.certType)
                 && Internal.equals(gender, o.gender)
                 && Internal.equals(followerNum, o.followerNum)
                 && Internal.equals(certification, o.certification)
                 && tags.equals(o.tags)
                 && Internal.equals(mTag, o.mTag);
    }

    /**
     * Computes the hash once and caches it in the inherited hashCode field, where 0 means not yet
     * computed. A hash that happens to come out as 0 is recomputed on every call.
     */
    @Override
    public int hashCode(){
        int result = hashCode;
        if(result == 0){
            // Starts from the unknown fields, which equals also compares, so messages that differ
            // only there tend to hash apart.
            result = unknownFields().hashCode();
            // uId may be null, as in equals.
            result = result * 37 + ((uId != null)? uId.hashCode(): 0);
            // Each step multiplies by 37 and adds the next field's hash, with null counting as 0.
            // For example, if the running result is 2 and level is 5, the level step gives 2*37+5
            // = 79.
            result = result * 37 + ((nickname != null)? nickname.hashCode(): 0);
            result = result * 37 + ((avatar != null)? avatar.hashCode(): 0);
            result = result * 37 + ((level != null)? level.hashCode(): 0);
            result = result * 37 + ((certType != null)? certType.hashCode(): 0);
            result = result * 37 + ((gender != null)? gender.hashCode(): 0);
            result = result * 37 + ((followerNum != null)? followerNum.hashCode(): 0);
            result = result * 37 + ((certification != null)? certification.hashCode(): 0);
            result = result * 37 + tags.hashCode();
            result = result * 37 + ((mTag != null)? mTag.hashCode(): 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Each part is written with a leading ", ", and the first two characters are then replaced by
     * the class name. Because uId is always written, even as "uId=null", there is always a
     * separator to replace: uId 7 and level 3 alone give "RecomUsers{uId=7, level=3}".
     */
    @Override
    public String toString(){
        StringBuilder builder = new StringBuilder();
        builder.append(", uId=").append(uId);
        if(nickname != null){
            builder.append(", nickname=").append(nickname);
        }
        if(avatar != null){
            builder.append(", avatar=").append(avatar);
        }
        if(level != null){
            builder.append(", level=").append(level);
        }
        if(certType != null){
            builder.append(", certType=").append(certType);
        }
        if(gender != null){
            builder.append(", gender=").append(gender);
        }
        if(followerNum != null){
            builder.append(", followerNum=").append(followerNum);
        }
        if(certification != null){
            builder.append(", certification=").append(certification);
        }
        // Unlike uId, tags appear only when the list has elements.
        if(!tags.isEmpty()){
            builder.append(", tags=").append(tags);
        }
        if(mTag != null){
            builder.append(", mTag=").append(mTag);
        }
        return builder.replace(0, 2, "RecomUsers{").append('}').toString();
    }


    /**
     * Serializes through ADAPTER into protobuf bytes: the set fields in tag order, followed by the
     * kept unknown fields.
     */
    public byte[] toByteArray() {
        return RecomUsers.ADAPTER.encode(this);
    }


    /**
     * Decodes through ADAPTER. Malformed bytes raise IOException, and tags this class does not
     * know are kept as unknown fields instead of failing.
     */
    public static final RecomUsers parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }


    /**
     * Returns 0 for an absent uId, so a caller cannot tell absent from zero here; hasUId makes
     * that distinction. The other getters follow the same pattern with their own DEFAULT
     * constants.
     */
    public Long getUId() {
        return uId == null ? DEFAULT_UID : uId;
    }
    public String getNickname() {
        return nickname == null ? DEFAULT_NICKNAME : nickname;
    }
    public Long getAvatar() {
        return avatar == null ? DEFAULT_AVATAR : avatar;
    }
    public Integer getLevel() {
        return level == null ? DEFAULT_LEVEL : level;
    }
    public Integer getCertType() {
        return certType == null ? DEFAULT_CERTTYPE : certType;
    }
    public Integer getGender() {
        return gender == null ? DEFAULT_GENDER : gender;
    }
    public Integer getFollowerNum() {
        return followerNum == null ? DEFAULT_FOLLOWERNUM : followerNum;
    }
    public String getCertification() {
        return certification == null ? DEFAULT_CERTIFICATION : certification;
    }
    /**
     * Falls back to a new empty ArrayList when tags is null; otherwise returns the message's own
     * list.
     */
    public List<Tag> getTagsList() {
        return tags == null ? new ArrayList<>() : tags;
    }
    public String getMTag() {
        return mTag == null ? DEFAULT_MTAG : mTag;
    }

    /**
     * True when uId was set or decoded, even if its value is 0; false only when it is null.
     */
    public boolean hasUId() {
        return uId != null;
    }
    
    public boolean hasNickname() {
        return nickname != null;
    }
    
    public boolean hasAvatar() {
        return avatar != null;
    }
    
    public boolean hasLevel() {
        return level != null;
    }
    
    public boolean hasCertType() {
        return certType != null;
    }
    
    public boolean hasGender() {
        return gender != null;
    }
    
    public boolean hasFollowerNum() {
        return followerNum != null;
    }
    
    public boolean hasCertification() {
        return certification != null;
    }
    
    public boolean hasTagsList() {
        return tags != null;
    }
    
    public boolean hasMTag() {
        return mTag != null;
    }
    

    /**
     * Mutable holder filled by the setters or by decode. Its fields are public, and build reads
     * them at the moment it is called, so one Builder can produce several messages.
     */
    public static final class Builder
            extends Message.Builder<RecomUsers, Builder>
    {
        

        public Long uId;
        

        public String nickname;
        

        public Long avatar;
        

        public Integer level;
        

        public Integer certType;
        

        public Integer gender;
        

        public Integer followerNum;
        

        public String certification;
        

        public List<Tag> tags;
            

        public String mTag;


        public Builder() {
            // Starts tags as an empty mutable list so that decode and addAllTags can append
            // without a null check.
            this.tags = Internal.newMutableList();

        }


        /**
         * Setters store the value as is, so null clears the field, and each returns this for
         * chaining.
         */
        public Builder setUId(final Long uId){
            this.uId = uId;
            return this;
        }

        public Builder setNickname(final String nickname){
            this.nickname = nickname;
            return this;
        }

        public Builder setAvatar(final Long avatar){
            this.avatar = avatar;
            return this;
        }

        public Builder setLevel(final Integer level){
            this.level = level;
            return this;
        }

        public Builder setCertType(final Integer certType){
            this.certType = certType;
            return this;
        }

        public Builder setGender(final Integer gender){
            this.gender = gender;
            return this;
        }

        public Builder setFollowerNum(final Integer followerNum){
            this.followerNum = followerNum;
            return this;
        }

        public Builder setCertification(final String certification){
            this.certification = certification;
            return this;
        }

        /**
         * Appends to the current list; build copies it.
         */
        public Builder addAllTags(final List<Tag> tags){
            // Rejects a null element before the elements are added.
            Internal.checkElementsNotNull(tags);
            this.tags.addAll(tags);
            return this;
        }

        public Builder setMTag(final String mTag){
            this.mTag = mTag;
            return this;
        }

        /**
         * Passes the current values to the constructor, which copies tags, so later additions to
         * this Builder do not change the built message. Nothing here checks that uId is present.
         */
        @Override
        public RecomUsers build(){
            return new RecomUsers(uId, nickname, avatar, level, certType, gender, followerNum, certification, tags, mTag, buildUnknownFields());
        }

    }


    /**
     * Codec for the message as a length-delimited value. encodedSize and encode must list the same
     * fields with the same tags and adapters, because the size written ahead of an embedded
     * message has to match the bytes that follow it.
     */
    private static final class ProtoAdapter_RecomUsers
            extends ProtoAdapter<RecomUsers> {


        ProtoAdapter_RecomUsers() {
            super(FieldEncoding.LENGTH_DELIMITED, RecomUsers.class);
        }

        @Override
        public int encodedSize(final RecomUsers value){
            // Sums each field's tagged size, where a null field adds 0 and tags add one tagged
            // entry per element, plus the raw size of the unknown fields.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uId) +
                         ProtoAdapter.STRING.encodedSizeWithTag(2, value.nickname) +
                         ProtoAdapter.UINT64.encodedSizeWithTag(3, value.avatar) +
                         ProtoAdapter.UINT32.encodedSizeWithTag(4, value.level) +
                         ProtoAdapter.UINT32.encodedSizeWithTag(5, value.certType) +
                         ProtoAdapter.UINT32.encodedSizeWithTag(6, value.gender) +
                         ProtoAdapter.UINT32.encodedSizeWithTag(7, value.followerNum) +
                         ProtoAdapter.STRING.encodedSizeWithTag(8, value.certification) +
                         Tag.ADAPTER.asRepeated().encodedSizeWithTag(9, value.tags) +
                         ProtoAdapter.STRING.encodedSizeWithTag(10, value.mTag) +
                         value.unknownFields().size();
        }

        @Override
        public void encode(final ProtoWriter writer, final RecomUsers value) throws IOException {
            // Writes the fields in tag order and skips nulls. The unknown-field bytes go last and
            // already carry their own tags.
            ProtoAdapter.UINT64.encodeWithTag(( writer), 1, value.uId);
            ProtoAdapter.STRING.encodeWithTag(( writer), 2, value.nickname);
            ProtoAdapter.UINT64.encodeWithTag(( writer), 3, value.avatar);
            ProtoAdapter.UINT32.encodeWithTag(( writer), 4, value.level);
            ProtoAdapter.UINT32.encodeWithTag(( writer), 5, value.certType);
            ProtoAdapter.UINT32.encodeWithTag(( writer), 6, value.gender);
            ProtoAdapter.UINT32.encodeWithTag(( writer), 7, value.followerNum);
            ProtoAdapter.STRING.encodeWithTag(( writer), 8, value.certification);
            // Each Tag becomes its own field-9 entry, not a packed block.
            Tag.ADAPTER.asRepeated().encodeWithTag( writer, 9, value.tags);
            ProtoAdapter.STRING.encodeWithTag(( writer), 10, value.mTag);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RecomUsers decode(final ProtoReader reader) throws IOException {
            RecomUsers.Builder builder = new RecomUsers.Builder();
            // beginMessage and endMessage bracket the loop so the reader knows where this
            // message's bytes end; nextTag returns -1 at that point.
            final long token = reader.beginMessage();
            for(int fieldNumber;(fieldNumber = reader.nextTag()) != -1;){
                switch(fieldNumber){
                    case 1:
                        // A repeated scalar tag overwrites the earlier value through the setter,
                        // so the last occurrence wins.
                        builder.setUId(ProtoAdapter.UINT64.decode(reader));
                        break;
                
                    case 2:
                        builder.setNickname(ProtoAdapter.STRING.decode(reader));
                        break;
                
                    case 3:
                        builder.setAvatar(ProtoAdapter.UINT64.decode(reader));
                        break;
                
                    case 4:
                        builder.setLevel(ProtoAdapter.UINT32.decode(reader));
                        break;
                
                    case 5:
                        builder.setCertType(ProtoAdapter.UINT32.decode(reader));
                        break;
                
                    case 6:
                        builder.setGender(ProtoAdapter.UINT32.decode(reader));
                        break;
                
                    case 7:
                        builder.setFollowerNum(ProtoAdapter.UINT32.decode(reader));
                        break;
                
                    case 8:
                        builder.setCertification(ProtoAdapter.STRING.decode(reader));
                        break;
                
                    case 9:
                        // Appends straight to the Builder's list instead of calling a setter, so
                        // each tag-9 entry adds one element and none is lost.
                        builder.tags .add(Tag.ADAPTER.decode(reader));
                        break;
                
                    case 10:
                        builder.setMTag(ProtoAdapter.STRING.decode(reader));
                        break;
                
                    default:{
                        // An unknown tag is read with the raw adapter for its wire type and stored
                        // on the Builder, so encode later writes it back out unchanged.
                        final FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        final Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(fieldNumber, fieldEncoding, value);
                        break;
                    }
                }
            }
            reader.endMessage(token);
            // Builds from whatever fields were seen; any field missing from the bytes stays null.
            return builder.build();
        }

        @Override
        public RecomUsers redact(final RecomUsers value) {
            // Keeps every scalar field, redacts each Tag through Tag.ADAPTER and drops the unknown
            // fields.
            final Builder builder = value.newBuilder();
            Internal.redactElements(builder.tags, Tag.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }

    }

}
