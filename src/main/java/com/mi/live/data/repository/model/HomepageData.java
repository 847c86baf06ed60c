/*
 * Builds the home page view model from a GetHomepageResp. The personal info and data are wrapped
 * in their own models, and each encrypted rabbit entry becomes an EncryptBunnyModel that is also
 * handed to the profile as tags. When the requested userId equals the logged-in uid from
 * UserInfoManager2, the same response is also written into the shared UserProfile before the
 * constructor returns. The (userId, boolean) constructor records only those two values and leaves
 * every other field null or empty.
 */
package com.mi.live.data.repository.model;

import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.proto.User.EncryptedRabbitInfo;
import com.evteria.live.proto.User.GetHomepageResp;
import com.evteria.live.proto.User.UserInfoExtension;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page view model. The response constructor never sets isSelf; only the two-argument
 * constructor does.
 */
public class HomepageData {
	public long userId;
	public PersonalProfile profile;
	public PersonalData2 personalData;
	public ArrayList<EncryptBunnyModel> rabbits = new ArrayList<>();
	private List<EncryptedRabbitInfo> rabbitInfos;
	public String viewUrl;
	public String roomId;
	public List<Long> rankTopThree;
    public boolean isSelf = false;

    public HomepageData(long userId, GetHomepageResp response) {
		this.userId = userId;
		this.profile = new PersonalProfile(response.getPersonalInfo(), response.getUserinfoExtension());
		this.personalData = new PersonalData2(response.getPersonalData());
		this.rabbitInfos = response.getRabbitsList();
		// rabbits starts as an empty list, so when the response list is null it stays empty and
		// the profile gets no tags.
		if (this.rabbitInfos != null) {
			for (EncryptedRabbitInfo rabbitInfo : this.rabbitInfos) {
				EncryptBunnyModel bunny = new EncryptBunnyModel(rabbitInfo);
				rabbits.add(bunny);
			}
			this.profile.setTags(this.rabbits);
		}
		this.viewUrl = response.getViewUrl();
		rankTopThree = new ArrayList<>();
		// rankTopThree always ends up a non-null ArrayList, empty when the response has no
		// entries.
		for (int i = 0; i < response.getRankTopThreeListList().size(); i++) {
			rankTopThree.add(response.getRankTopThreeListList().get(i));
		}
		this.roomId = response.getRoomId();

        // update user info
        if (userId == UserInfoManager2.getInstance().getUid()) {
            // The shared profile is updated in place, then stored back through setUser with the
            // "HomePage" label. Extension fields are copied only when the response carries an
            // extension.
            UserProfile userProfile = UserInfoManager2.getInstance().getUser();
            userProfile.applyMiliaoPersonalInfo(response.getPersonalInfo());
            userProfile.applyPersonalData(response.getPersonalData());
            if (response.hasUserinfoExtension() && response.getUserinfoExtension() != null) {
                UserInfoExtension userInfoExtension = response.getUserinfoExtension();
                userProfile.setVideoUrl(userInfoExtension.getVideoUrl());
                userProfile.setCareer(userInfoExtension.getCareer());
                userProfile.setVideocoverUrl(userInfoExtension.getVideocoverUrl());
                userProfile.setOrganization(userInfoExtension.getOrganization());
                userProfile.setHometown(userInfoExtension.getHometown());
                userProfile.setSelfIntro(userInfoExtension.getSelfIntroList());
                userProfile.setSportInter(userInfoExtension.getSportInterList());
                userProfile.setMusicInter(userInfoExtension.getMusicInterList());
                userProfile.setFoodInter(userInfoExtension.getFoodInterList());
                userProfile.setBookInter(userInfoExtension.getBookInterList());
                userProfile.setTravelInter(userInfoExtension.getTravelInterList());
                userProfile.setMovieInter(userInfoExtension.getMovieInterList());
            }
            UserInfoManager2.getInstance().setUser(userProfile, true, "HomePage");
        }
	}

    public HomepageData(long userId, boolean self) {
        this.userId = userId;
        this.isSelf = self;
    }

}
