/*
 * Converts a homepage response into a UserProfile, first caching the personal info in BuddyCache.
 * It then applies the personal info and the personal data to a new profile.
 */
package com.mi.live.data.homepage;

import com.mi.live.data.profile.UserProfile;
import com.evteria.live.proto.User.GetHomepageResp;

import rx.functions.Func1;

final class HomepageMapper implements Func1<GetHomepageResp, UserProfile> {
    @Override
    public UserProfile call(GetHomepageResp resp) {
        if (resp.getPersonalInfo() != null) {
            // Caching happens before the profile is built, so BuddyChangedEvent listeners may run
            // before the subscriber gets the profile.
            HomepageLoader.cacheBuddyInfo(resp.personalInfo);
        }

        UserProfile value = new UserProfile();
        value.applyMiliaoPersonalInfo(resp.getPersonalInfo());
        value.applyPersonalData(resp.getPersonalData());

        return value;
    }
}
