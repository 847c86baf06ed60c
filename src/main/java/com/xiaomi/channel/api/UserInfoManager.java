package com.xiaomi.channel.api;

import com.mi.live.data.profile.UserProfile;
import com.mi.live.data.repository.remote.UserInfoRepository;

import java.util.List;

/**
 * 用户资料与关系的查询入口
 */
public class UserInfoManager {
    /**
     * userType 3 marks a company account, the same value that UserInfoManager2.isVipUser checks.
     */
    public static final int USER_TYPE_COLLEAGUE = 3;

    /**
     * Fetches the profile from the server, which also refreshes the buddy cache; null when the
     * request fails. Every caller asks for a fresh profile, so the cache is never read first.
     */
    public static UserProfile getUserInfoByUuid(long uuid, boolean fromCache, boolean isOwn) {
        return UserInfoRepository.getUserInfo(uuid);
    }

    public static boolean isColleague(int userType) {
        return userType == USER_TYPE_COLLEAGUE;
    }

    /**
     * Reloads the user's profile so that the buddy cache holds the current relation.
     */
    public static void updateRelationFromServer(long uuid) {
        UserInfoRepository.getUserInfo(uuid);
    }

    public static void updateRelationListFromServer(List<Long> uuids) {
        for (long uuid : uuids) {
            updateRelationFromServer(uuid);
        }
    }
}
