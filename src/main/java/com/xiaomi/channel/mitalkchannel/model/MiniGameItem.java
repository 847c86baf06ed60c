/*
 * Models a home-page item that carries one mini game, the users attached to it and a cover
 * picture. The HPItem constructor lets BaseItem take the shared fields, then decodes the item's
 * payload bytes as a Template.MiniGameItem and hands it to parseFromMiniGameItem, which fills the
 * three fields. If the payload cannot be parsed, the exception is logged or printed and the item
 * keeps a null game and cover and an empty user list, which toString tolerates.
 */
package com.xiaomi.channel.mitalkchannel.model;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.profile.UserProfile;
import com.xiaomi.channel.proto.Template.HPItem;
import com.xiaomi.channel.proto.Template.HPUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MiniGameItem extends BaseItem {
    private MiniGameData mMiniGameData;//MiniGameItem里含有一个Game
    /**
     * Starts as an empty list, so getHpUser and toString work without parsing. setUsers replaces
     * the list reference itself rather than its contents.
     */
    private List<UserProfile> mUsers = new ArrayList<>();
    private PictureData mGameCover;

    public MiniGameItem() {
    }

    public MiniGameItem(HPItem hpItem) {
        super(hpItem);
        try {
            com.xiaomi.channel.proto.Template.MiniGameItem miniGameItemProto = com.xiaomi.channel.proto.Template.MiniGameItem.parseFrom(hpItem.getItemData().toByteArray());
            parseFromMiniGameItem(miniGameItemProto);
        } catch (InvalidProtocolBufferException e) {
            MyLog.infoWithThrowable(TAG, e);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Users are appended rather than replaced, so calling this twice on the same item lists every
     * user twice. The game is set only when the message has one, but the cover is replaced on
     * every call, using whatever getCover returns.
     */
    public void parseFromMiniGameItem(com.xiaomi.channel.proto.Template.MiniGameItem miniGameItemProto) {
        if (miniGameItemProto.hasGame()) {
            mMiniGameData = new MiniGameData(miniGameItemProto.getGame());
        }
        for (HPUser user : miniGameItemProto.getUserList()) {
            UserProfile userProfile= new UserProfile(user);
            mUsers.add(userProfile);
        }
        mGameCover = new PictureData(miniGameItemProto.getCover());
    }

    public MiniGameData getMiniGameData() {
        return mMiniGameData;
    }

    public void setMiniGameData(MiniGameData miniGameData) {
        this.mMiniGameData = miniGameData;
    }

    public List<UserProfile> getHpUser() {
        return mUsers;
    }

    /**
     * Keeps the caller's list itself, so later changes made through either reference are shared. A
     * null argument makes toString throw NullPointerException when it reads the size.
     */
    public void setUsers(List<UserProfile> hpUser) {
        this.mUsers = hpUser;
    }

    public PictureData getGameCover() {
        return mGameCover;
    }

    public void setGameCover(PictureData mGameCover) {
        this.mGameCover = mGameCover;
    }

    @Override
    public String toString() {
        // A game or cover that was never set, for example after a failed parse or with the empty
        // constructor, is shown as null.
        return String.valueOf(mMiniGameData) + "Users.size :" + mUsers.size() + ",gamecover info" + String.valueOf(mGameCover);
    }

}
