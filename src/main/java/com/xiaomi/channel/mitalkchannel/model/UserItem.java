/*
 * Wraps a UserProfile together with the mini games listed for that user. From an HPItem, the
 * payload is parsed as Template.UserItem, and the profile, its focus and both-way-following flags,
 * and the game list are filled in. From a PersonalInfo, the data is applied to a fresh profile and
 * the game list stays empty. getUid and isFocused return 0 and false when there is no profile.
 */
package com.xiaomi.channel.mitalkchannel.model;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.proto.User.PersonalInfo;
import com.xiaomi.channel.proto.Template.HPItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UserItem extends BaseItem {
    private UserProfile user;
    private List<MiniGameData> mMiniGameItemList = new ArrayList<MiniGameData>();

    public UserItem() {
    }

    public UserItem(PersonalInfo personalInfo) {
        user = new UserProfile();
        user.applyMiliaoPersonalInfo(personalInfo);
        MyLog.infoWithTag(TAG, "isBothFollow = " + user.isBothwayFollowing() +
                " isFocused" + user.isFocused());
    }

    public UserItem(HPItem hpItem) {
        super(hpItem);
        try {
            com.xiaomi.channel.proto.Template.UserItem userItemProto = com.xiaomi.channel.proto.Template.UserItem.parseFrom(hpItem.
                    getItemData().toByteArray());
            // If parsing fails before this line, user stays null and no games are added. The null
            // checks in getUid and isFocused cover that case.
            user = new UserProfile(userItemProto.getUser());
            user.setFocused(userItemProto.getIsFocus());
            user.setBothwayFollowing(userItemProto.getIsBothwayFollowing());
            MyLog.infoWithTag("UserHolder", "both :" + userItemProto.getIsBothwayFollowing());
            for (com.xiaomi.channel.proto.Template.MiniGameData mg:userItemProto.getGameList()){
                // Each game goes through MiniGameData's message constructor, so every icon gets
                // the same ImageUrlUtils conversion.
                mMiniGameItemList.add(new MiniGameData(mg));
            }
        } catch (InvalidProtocolBufferException e) {
            MyLog.infoWithThrowable(TAG, e);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public UserProfile getUser() {
        return user;
    }

    public void setUser(UserProfile user) {
        this.user = user;
    }

    public long getUid() {
        return user != null ? user.getUid() : 0;
    }

    public boolean isFocused() {
        return user != null && user.isFocused();
    }

    public List<MiniGameData> getMiniGameItemList() {
        return mMiniGameItemList;
    }

    public void setmMiniGameItemList(List<MiniGameData> miniGameItemList) {
        // Copies the entries into the existing list instead of keeping the caller's list, so a
        // reference obtained earlier from getMiniGameItemList stays current. A null argument
        // throws in addAll after the list has already been cleared.
        mMiniGameItemList.clear();
        this.mMiniGameItemList.addAll(miniGameItemList);
    }

}
