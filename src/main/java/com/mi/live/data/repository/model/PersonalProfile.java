/*
 * Holds a user's profile as public fields filled from a PersonalInfo message, optionally enriched
 * by a UserInfoExtension. The one-argument constructor copies identity, relation flags, cover,
 * birthday, counts, age, certification, colleague name and mail address. The two-argument
 * constructor copies the same and adds video, career, school, hometown and seven interest-label
 * lists from the extension. The label lists and the private tags list start empty, so readers get
 * an empty list rather than null unless setTags replaces it.
 */
package com.mi.live.data.repository.model;

import com.evteria.live.proto.User.PersonalInfo;
import com.evteria.live.proto.User.UserInfoExtension;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *
 * 用户的基本信息（头像、签名等）
 */
public class PersonalProfile implements Serializable {
    
    /**
     * uid is filled from the message's zuid and is kept apart from miId.
     */
    public long uid;
    public long miId;
    public long avatar;
    public String nickname;
    public String sign;
    public int gender;
    public boolean focused;
    public boolean bothwayFollowing;
    public boolean blocked;

    public String coverPhoto;
    public String newMiliaoId;
    public String birthday;
    public String constellation;
    public int fansNumber;
    public long carrotNumber;
    /**
     * Both constructors overwrite this -1 default with getMiliaoExt().getAge().
     */
    public int age = -1;

    public String videoUrl;
    public String videoCoverUrl;
    public String career;
    public String school;
    public String hometown;
    /**
     * The two-argument constructor appends the extension's entries to these lists; allLabels takes
     * the self-intro list, not a merge of the others.
     */
    public ArrayList<String> allLabels= new ArrayList<>();
    public ArrayList<String> sportLabels = new ArrayList<>();
    public ArrayList<String> musicLabels= new ArrayList<>();
    public ArrayList<String> foodLabels= new ArrayList<>();
    public ArrayList<String> bookLabels= new ArrayList<>();
    public ArrayList<String> travelLabels= new ArrayList<>();
    public ArrayList<String> movieLabels= new ArrayList<>();

    /**
     * Neither constructor fills this list; only setTags changes it.
     */
    private ArrayList<EncryptBunnyModel> tags= new ArrayList<>();

    public String certification;
    /**
     * Defaults to 0, but both constructors overwrite it from the message, as they do userType.
     */
    public int certificationType = 0;
    public String briefIntro;
    public int userType = 0;
    public String colleagueName;
    public String mailAddress;

    /**
     * Builds from PersonalInfo alone; video, career, school and hometown stay null.
     */
    public PersonalProfile(PersonalInfo person) {
        this.uid = person.getZuid();
        this.avatar = person.getAvatar();
        this.nickname = person.getNickname();
        this.sign = person.getSign();
        this.gender = person.getGender();
        this.focused = person.getIsFocused();
        this.bothwayFollowing = person.getIsBothwayFollowing();
        this.blocked = person.getIsBlocked();
        this.coverPhoto = person.getCoverPhoto();
        this.newMiliaoId = person.getNewmiliaoId();
        this.birthday = person.getBirthday();
        this.miId = person.getMiId();
        this.constellation = person.getConstellation();
        this.fansNumber = person.getFansNumber();
        this.carrotNumber = person.getCarrotNumber();

        this.age = person.getMiliaoExt().getAge();
        this.certification = person.getCertification();
        this.certificationType = person.getCertificationType();
        this.briefIntro = person.getBriefIntro();
        this.userType = person.getUserType();

        this.colleagueName = person.getColleagueName();
        this.mailAddress = person.getMailAddress();
    }

    /**
     * Copies the same PersonalInfo fields as the one-argument constructor, and between them fills
     * the extension-only fields.
     */
    public PersonalProfile(PersonalInfo person, UserInfoExtension ext) {
        this.uid = person.getZuid();
        this.miId = person.getMiId();
        this.avatar = person.getAvatar();
        this.nickname = person.getNickname();
        this.sign = person.getSign();
        this.gender = person.getGender();
        this.focused = person.getIsFocused();
        this.bothwayFollowing = person.getIsBothwayFollowing();
        this.blocked = person.getIsBlocked();

        this.coverPhoto = person.getCoverPhoto();
        this.newMiliaoId = person.getNewmiliaoId();
        this.birthday = person.getBirthday();
        this.constellation = person.getConstellation();
        this.fansNumber = person.getFansNumber();
        this.carrotNumber = person.getCarrotNumber();

        this.age = person.getMiliaoExt().getAge();

        this.videoCoverUrl = ext.getVideocoverUrl();
        this.videoUrl = ext.getVideoUrl();
        this.career = ext.getCareer();
        // school is taken from the extension's organization value.
        this.school = ext.getOrganization();
        this.hometown = ext.getHometown();
        // addAll copies the elements into this object's own lists, so later edits to these lists
        // do not touch the extension's lists.
        this.allLabels.addAll(ext.getSelfIntroList());
        this.sportLabels.addAll(ext.getSportInterList());
        this.musicLabels.addAll(ext.getMusicInterList());
        this.foodLabels.addAll(ext.getFoodInterList());
        this.bookLabels.addAll(ext.getBookInterList());
        this.travelLabels.addAll(ext.getTravelInterList());
        this.movieLabels.addAll(ext.getMovieInterList());

        this.certification = person.getCertification();
        this.certificationType = person.getCertificationType();
        this.briefIntro = person.getBriefIntro();
        this.userType = person.getUserType();

        this.colleagueName = person.getColleagueName();
        this.mailAddress = person.getMailAddress();
    }

    /**
     * Stores the list reference as passed, so a null argument makes getTags return null.
     */
    public void setTags(ArrayList<EncryptBunnyModel> tags) {
        this.tags = tags;
    }

    public ArrayList<EncryptBunnyModel> getTags() {
        return tags;
    }

    /**
     * Any other certificationType value, including the default 0, counts as not verified.
     */
    public boolean isVerified() {
        // 认证类型为 7 时视为已认证
        if (certificationType == 7) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        // Prints only identity, relation flags, cover photo and newMiliaoId; labels, counts and
        // certification are left out.
        return "PersonInfoModel{" +
                "zuid=" + uid +
                ", avatar=" + avatar +
                ", nickname='" + nickname + '\'' +
                ", sign='" + sign + '\'' +
                ", gender=" + gender +
                ", isFocused=" + focused +
                ", isBothwayFollowing=" + bothwayFollowing +
                ", isBlocked=" + blocked +
                ", cover_photo='" + coverPhoto +
                ", newMiLiaoId='" + newMiliaoId +
                "'}";
    }

}
