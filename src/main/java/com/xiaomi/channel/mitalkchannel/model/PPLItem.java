/*
 * Models a home-page item for one user: the profile, an online flag, a last-update time and a
 * cover picture. The HPItem constructor passes the item to BaseItem, then parses its payload bytes
 * as Template.PPLItem and copies the values through parseFromPPLItem. If the payload cannot be
 * parsed, the exception is reported and every field stays at its default: null profile and cover,
 * false, and 0.
 */
package com.xiaomi.channel.mitalkchannel.model;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.profile.UserProfile;
import com.xiaomi.channel.proto.Template.HPItem;

import java.io.IOException;

public class PPLItem extends BaseItem {
    private UserProfile mUser;//用户实体
    private boolean mIsOnline;//是否在线
    private long mLastTime;//上次的更新时间
    private PictureData mGameCover;//封面图片

    public PPLItem() {
    }

    public PPLItem(HPItem hpItem) {
        super(hpItem);
        try {
            com.xiaomi.channel.proto.Template.PPLItem pplItemProto = com.xiaomi.channel.proto.Template.PPLItem.parseFrom(hpItem.getItemData().toByteArray());
            parseFromPPLItem(pplItemProto);
        } catch (InvalidProtocolBufferException e) {
            MyLog.infoWithThrowable(TAG, e);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void parseFromPPLItem(com.xiaomi.channel.proto.Template.PPLItem pplItemProto) {
        // The user is copied only when the message carries one. mUser can therefore stay null, or
        // keep an earlier value if this method is called again. The online flag, the time and the
        // cover are overwritten on every call.
        if (pplItemProto.hasUser()){
            mUser = new UserProfile(pplItemProto.getUser());
        }
        mIsOnline = pplItemProto.getIsOnline();
        // Stored exactly as received; this class applies no unit conversion to the time.
        mLastTime = pplItemProto.getLastTime();
        mGameCover = new PictureData(pplItemProto.getCover());
    }

    public UserProfile getUser() {
        return mUser;
    }

    public void setUser(UserProfile mUser) {
        this.mUser = mUser;
    }

    public boolean getIsOnline() {
        return mIsOnline;
    }

    public void setIsOnline(boolean mIsOnline) {
        this.mIsOnline = mIsOnline;
    }

    public long getLastTime() {
        return mLastTime;
    }

    public void setLastTime(long mLastTime) {
        this.mLastTime = mLastTime;
    }


    public PictureData getGameCover() {
        return mGameCover;
    }

    public void setGameCover(PictureData mGameCover) {
        this.mGameCover = mGameCover;
    }


    /**
     * Prints null for the user if it was never set; the cover is not printed.
     */
    @Override
    public String toString() {
        return "PPLItem{" +
                "mUser='" + mUser + '\'' +
                ", mIsOnline=" + mIsOnline +
                ", mLastTime='" + mLastTime +
                '}';
    }

}
