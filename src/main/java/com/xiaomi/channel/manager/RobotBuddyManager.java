/*
 * Recognizes the built-in robot accounts by fixed uuids and supplies what the app needs for them:
 * membership tests, a one-time insertion of robot rows into the subscription buddy store guarded
 * by a preference flag, and avatar drawables. ROBOT_IDS is filled once in the static block and
 * backs isRobot. getAvatarResId requires isRobot to pass, so setRobotImage works only for uuids in
 * that set. The single-robot checks compare against one constant each and do not consult the set.
 */
package com.xiaomi.channel.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.biz.SubscriptionBuddyBiz;
import com.xiaomi.channel.common.image.ImageUtils;
import com.xiaomi.channel.dao.SubscriptionBuddyDao;
import com.xiaomi.channel.pojo.SubscriptionBuddy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class RobotBuddyManager {
    public static final long ROBOT_ID_SECRETARY = 114;             // 系统助手id
    public static final long ROBOT_ID_SINA = 200;                  // 新浪机器人id
    public static final long ROBOT_ID_SIXIN = 500;                 // 私信机器人id 消息箱
    @Deprecated
    public static final long ROBOT_ID_PPL = 501;                   // 人品机器人id
    public static final long ROBOT_ID_SINA_SIXIN = 502;            // 新浪私信机器人id
    public static final long ROBOT_ID_NOT_OFTEN_WATCH = 503;       // 免打扰
    public static final long ROBOT_ID_RECOMMEND_ASSISTANT = 115;   // 推荐助手id
    public static final long ROBOT_ID_SUBSCRIBE = 504;             // 屏蔽订阅号(开启订阅号) 服务号
    public static final long ROBOT_ID_REDPACKET_ASSISTANT = 800894;// 红包助手
    /**
     * Every id constant is added below, including the deprecated ROBOT_ID_PPL, so isRobot stays
     * true for it.
     */
    private static final Set<Long> ROBOT_IDS = new HashSet<Long>();

    static {
        ROBOT_IDS.add(ROBOT_ID_SECRETARY);
        ROBOT_IDS.add(ROBOT_ID_SINA);
        ROBOT_IDS.add(ROBOT_ID_SIXIN);
        ROBOT_IDS.add(ROBOT_ID_PPL);
        ROBOT_IDS.add(ROBOT_ID_SINA_SIXIN);
        ROBOT_IDS.add(ROBOT_ID_RECOMMEND_ASSISTANT);
        ROBOT_IDS.add(ROBOT_ID_NOT_OFTEN_WATCH);
        ROBOT_IDS.add(ROBOT_ID_SUBSCRIBE);
        ROBOT_IDS.add(ROBOT_ID_REDPACKET_ASSISTANT);
    }

    public static boolean isRobot(long uuid) {
        return ROBOT_IDS.contains(uuid);
    }
    public static boolean isRobot(String uuid){
        long id =0L;
        try {
            // A null or non-numeric string fails to parse and leaves id at 0, which is not in
            // ROBOT_IDS, so the result is false; e.g. "114" gives true and "abc" gives false.
            id = Long.parseLong(uuid);
        }catch (Exception e){
            MyLog.e("robot uuid can not parse long");
        }
        return ROBOT_IDS.contains(id);
    }

    public static boolean isSubscribeRobot(long uuid) {
        return ROBOT_ID_SUBSCRIBE == uuid;
    }

	/**
     * 免打扰小秘
     */
    public static boolean isNotOftenWatchRobot(long uuid) {
        return ROBOT_ID_NOT_OFTEN_WATCH == uuid;
    }

    /**
     * 系统小秘
     */
    public static boolean isSecretaryRobot(long uuid) {
        return ROBOT_ID_SECRETARY == uuid;
    }
    /**
     * 是否是红包助手
     */
    public static boolean isRedPacketAssistantRobot(long uuid){
    	return ROBOT_ID_REDPACKET_ASSISTANT == uuid;
    }

    public static boolean isSinaRobot(long uuid) {
        return ROBOT_ID_SINA == uuid;
    }

    public static boolean isSiXinRobot(long uuid) {
        return ROBOT_ID_SIXIN == uuid;
    }

    public static void insertRobots(Context context) {
        insertRobots(context, false);
    }

    /**
     * 插入机器人
     */
    public static void insertRobots(Context context, boolean forceInsert) {
        boolean inited = MLPreferenceUtils.getSettingBoolean(context, "pref_robots_added_to_vip", false);
        // When the flag is already set and no force is asked, this call only checks that the
        // secretary row still exists. If the row is gone, it clears the subscription water level
        // and resets the flag so that the next call rebuilds the rows; nothing is inserted in this
        // call.
        if (inited && !forceInsert) { // 假如数据已经初始化
            // The uuid is written as a quoted literal, e.g. uuid= '114'.
            String query = "uuid= '" + ROBOT_ID_SECRETARY + "'";
            boolean exist = SubscriptionBuddyDao.getInstance().isExistWithTheQueryTerm(query);
            if (!exist) { // 数据被清除，需重新初始化
                WaterLevelManager.clearLastSubscriptionTs(GlobalData.app());
                MLPreferenceUtils.setSettingBoolean(context, "pref_robots_added_to_vip", false);
            }

        } else {
            MyLog.v("start insert robots");
            // Six robots are built here: secretary, Sina, sixin, subscribe, not-often-watch and
            // red-packet assistant. ROBOT_ID_RECOMMEND_ASSISTANT, ROBOT_ID_PPL and
            // ROBOT_ID_SINA_SIXIN get no row, though isRobot accepts them. Each row uses type 114,
            // gender "F" and relation 1.
            final ArrayList<SubscriptionBuddy> robots = new ArrayList<SubscriptionBuddy>();

            SubscriptionBuddy mishuRobot = new SubscriptionBuddy();
            mishuRobot.setType(114);
            mishuRobot.setUuid(ROBOT_ID_SECRETARY);
            mishuRobot.setName(context.getString(R.string.miliao_secretary_name));
            mishuRobot.setGender("F");
            mishuRobot.setRelation(1);
            robots.add(mishuRobot);

            SubscriptionBuddy sinaRobot = new SubscriptionBuddy();
            sinaRobot.setType(114);
            sinaRobot.setUuid(ROBOT_ID_SINA);
            sinaRobot.setName(context.getString(R.string.miliao_sina));
            sinaRobot.setGender("F");
            sinaRobot.setRelation(1);
            robots.add(sinaRobot);

            SubscriptionBuddy sixinRobot = new SubscriptionBuddy();
            sixinRobot.setType(114);
            sixinRobot.setUuid(ROBOT_ID_SIXIN);
            sixinRobot.setName(context.getString(R.string.sixin_secretary_name));
            sixinRobot.setGender("F");
            sixinRobot.setRelation(1);
            robots.add(sixinRobot);

            // 屏蔽订阅号
            SubscriptionBuddy masterRobot = new SubscriptionBuddy();
            // Only the last three robots call setIsWhite(true); the first three do not call it.
            masterRobot.setType(114);
            masterRobot.setUuid(ROBOT_ID_SUBSCRIBE);
            masterRobot.setName(context.getString(R.string.settings_subcribe_switch));
            masterRobot.setGender("F");
            masterRobot.setRelation(1);
            masterRobot.setIsWhite(true);
            robots.add(masterRobot);

            // 消息免打扰
            SubscriptionBuddy noseeRobot = new SubscriptionBuddy();
            noseeRobot.setType(114);
            noseeRobot.setUuid(ROBOT_ID_NOT_OFTEN_WATCH);
            noseeRobot.setName(context.getString(R.string.archive_robot_displayname));
            noseeRobot.setGender("F");
            noseeRobot.setRelation(1);
            noseeRobot.setIsWhite(true);
            robots.add(noseeRobot);

            SubscriptionBuddy redPacketAssistantRobot = new SubscriptionBuddy();
            redPacketAssistantRobot.setType(114);
            redPacketAssistantRobot.setUuid(ROBOT_ID_REDPACKET_ASSISTANT);
            redPacketAssistantRobot.setName(context.getString(R.string.redpacket_assistant_name));
            redPacketAssistantRobot.setGender("F");
            redPacketAssistantRobot.setRelation(1);
            redPacketAssistantRobot.setIsWhite(true);
            robots.add(redPacketAssistantRobot);

            SubscriptionBuddyBiz.bulkInsertSubscriptionBuddy(robots);
            // The flag is set only after the bulk insert returns, so if that call throws, the flag
            // keeps its old value and a later call tries again.
            MLPreferenceUtils.setSettingBoolean(context, "pref_robots_added_to_vip", true);
        }
    }

    /**
     * Robot ids without a branch of their own fall back to the secretary icon: e.g. 500, 501 and
     * 502 pass the isRobot check and return friend_list_icon_secretary, while a non-robot id such
     * as 1 throws IllegalArgumentException.
     */
    public static int getAvatarResId(long uuid) {
        int resouceId = R.drawable.friend_list_icon_secretary;
        if (!isRobot(uuid)) {
            throw new IllegalArgumentException("invalid robot uuid: " + uuid);
        }

        if (uuid == ROBOT_ID_SECRETARY) {
            resouceId = R.drawable.friend_list_icon_secretary;
        } else if (uuid == ROBOT_ID_SINA){
            resouceId = R.drawable.face_sina;
        } else if (uuid == ROBOT_ID_RECOMMEND_ASSISTANT){
            resouceId = R.drawable.friend_list_icon_recommend;
        } else if (uuid == RobotBuddyManager.ROBOT_ID_NOT_OFTEN_WATCH) {
            resouceId = R.drawable.all_avatar_disturb;
        } else if(uuid == ROBOT_ID_SUBSCRIBE){
            resouceId = R.drawable.all_avatar_service;
        } else if(uuid == ROBOT_ID_REDPACKET_ASSISTANT){
        	resouceId = R.drawable.redpaket_icon;
        }

        return resouceId;
    }

    public static void setRobotImage(ImageView imageView, long uuid, boolean isCornered) {
        try {
            // The drawable is cast to BitmapDrawable, and the rounded variant passes the bitmap
            // width as the corner argument. Only OutOfMemoryError is caught, which leaves the view
            // as it was; the IllegalArgumentException from getAvatarResId for a non-robot uuid
            // reaches the caller.
            Bitmap bitmap = ((BitmapDrawable) imageView.getResources().getDrawable(
                    getAvatarResId(uuid))).getBitmap();
            Bitmap bitmap2 = null;
            if (isCornered) {
                bitmap2 = ImageUtils.getRoundedCornerBitmap(bitmap, bitmap.getWidth());
            }else {
                bitmap2 = bitmap;
            }
            imageView.setImageBitmap(bitmap2);
        } catch (java.lang.OutOfMemoryError e) {
            MyLog.e("load robot default image　oom");
        }
    }

    public static void setRobotImage(ImageView imageView, long uuid) {
        // Defaults to the rounded avatar.
        setRobotImage(imageView, uuid, true);
    }

    public static boolean isTalkable(long uuid) {
        // The literals 114 and 200 equal ROBOT_ID_SECRETARY and ROBOT_ID_SINA, so only those two
        // and the red-packet assistant are talkable; other robots, e.g. 500, return false.
        if (uuid == 114 || uuid == 200 || uuid == ROBOT_ID_REDPACKET_ASSISTANT) {
            return true;
        }

        return false;
    }
}
