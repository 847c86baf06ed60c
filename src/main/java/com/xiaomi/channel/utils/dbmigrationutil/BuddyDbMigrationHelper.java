/*
 * Copies buddy rows from the old buddy.db table into the new stores: user buddies, group info,
 * subscription buddies and the not-often-see list. copy7_3DataTo7_4 reads the rows of selected
 * types and posts progress events on EventBus. copyCVTOBuddyDB then sorts each row into one of
 * four destinations, and the BUDDY_7_3 converters build the new objects. After that, two IO tasks
 * migrate group members and conversations, and each ends in migrationSucessCallback. That
 * callback's shared counter decides when to post 100 and drop the old databases. The public static
 * fields vipStore, mucIds and myUUid are filled during sorting.
 */
package com.xiaomi.channel.utils.dbmigrationutil;

import android.content.ContentValues;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.biz.SubscriptionBuddyBiz;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.dao.MucInfoDao;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.manager.RobotBuddyManager;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.pojo.SubscriptionBuddy;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.ui.conversation.NotOftenSeeManagement;
import com.xiaomi.channel.utils.MucInfoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理从7.3升级到7.4的逻辑
 * buddy表的升级 会先从7.3里面读出数据 然后分别插入到新库的几个表中
 */
public class BuddyDbMigrationHelper extends DbMigrationHelper{

    /**
     * Filled in copyCVTOBuddyDB with one entry per converted subscription buddy, keyed by its
     * uuid. If two rows share a uuid, the later display name overwrites the earlier one.
     */
    public static Map<Long, String> vipStore = new HashMap<>();  //存下7_3的数据中订阅号的uuid与名称
    /**
     * Holds the raw account string, tail included, of each group row that produced a non-null
     * MucInfo. Entries are appended in row order and are not deduplicated.
     */
    public static List<String> mucIds = new ArrayList<>();
    /**
     * Set by converseToUserBuddy when a row's old type is TYPE_ME. It stays 0 if no such row is
     * converted, and if several are, the last one wins.
     */
    public static long myUUid = 0;

    /**
     * The number of IO tasks that copy7_3DataTo7_4 starts; migrationSucessCallback compares its
     * counter against this.
     */
    private static final int NEED_DONEASYNC_TASK = 2;
    /**
     * Only changed inside the synchronized migrationSucessCallback, so two tasks finishing
     * together still count as 1 then 2.
     */
    private static int successed_async_task = 0; //已完成的异步任务数
    /**
     * Written by either IO task's thread and read in the callback. Any single failure keeps the
     * old databases.
     */
    private static volatile boolean migrationFailed = false;
    /**
     * A percentage posted in progress events. It runs 3, 13, 23, then grows by each task's
     * returned share, and ends at 100.
     */
    public static int loadProgress = 0;

    /***
     * 7_3开始的数据迁移逻辑
     * 读取7_3的buddy数据并写入新库，然后发出两个异步任务，分别迁移mucmember与会话数据
     * @return 当前进度
     */
    public static int copy7_3DataTo7_4(){
        // Each event carries the current value and the next target. The synchronous part posts
        // (3,13), then (13,23), then (23,53).
        loadProgress = 3;
        EventBus.getDefault().post(new DBMigrationManager.DataMigrationProgressEvent(loadProgress, loadProgress + 10));

        StringBuilder where = new StringBuilder();
        // With the constants below, the selection is "type in(4,1,14,12,114,18)". Rows of any
        // other type, such as 15 or 21, are never read here.
        String type = BUDDY_7_3.TYPE_ME + "," + BUDDY_7_3.TYPE_CONTACT + "," + BUDDY_7_3.TYPE_BLOCK + "," + BUDDY_7_3.TYPE_SUBSCRIBE + "," + BUDDY_7_3.TYPE_ROBOT + "," + BUDDY_7_3.TYPE_BIG_GROUP;
        where.append(BUDDY_7_3.TYPE).append(" in(").append(type).append(")");

        List<ContentValues> list = fetchAllDataFrom7_3Db(BUDDY_7_3.DATABASE_NAME, BUDDY_7_3.TABLE_NAME,
                BUDDY_7_3.getFullProjection(), where.toString());
        // If the fetch yields null, nothing is copied and neither task starts. No callback runs,
        // so no 100 event is posted, and the method returns 3.
        if(list != null) {
            loadProgress += 10;
            EventBus.getDefault().post(new DBMigrationManager.DataMigrationProgressEvent(loadProgress, loadProgress + 10));

            // Runs on the caller's thread before either task is submitted, so the rows are
            // converted and vipStore and mucIds are filled first. A NumberFormatException thrown
            // by a converter leaves this method before any bulk insert and before the tasks start.
            copyCVTOBuddyDB(list);

            loadProgress += 10;
            EventBus.getDefault().post(new DBMigrationManager.DataMigrationProgressEvent(loadProgress, loadProgress + 30));

            // Group-member migration. Its share of progress is whatever
            // MucMemberDbMigrationHelper.copy7_3DataTo7_4 returns.
            AsyncTaskUtils.exeIOTask(new Runnable() {
                @Override
                public void run() {
                    int firstProgress = 0;
                    try {
                        firstProgress = MucMemberDbMigrationHelper.copy7_3DataTo7_4();
                    }catch (Exception e) {
                        migrationFailed = true;
                        MyLog.e(e);
                    }
                    // A migration that throws still counts as finished. Its progress share stays 0
                    // and the callback still runs, but the old databases are kept after a
                    // failed copy.
                    loadProgress += firstProgress;
                    migrationSucessCallback();
                }
            });
            // Conversation migration, submitted right after the first task. The callback does not
            // care which task finishes first.
            AsyncTaskUtils.exeIOTask(new Runnable() {
                @Override
                public void run() {
                    int sencondProgress = 0;
                    try {
                        sencondProgress = ConversationDbMigrationHelper.copy7_3DataTo7_4();
                    }catch (Exception e) {
                        migrationFailed = true;
                        MyLog.e(e);
                    }
                    loadProgress += sencondProgress;
                    migrationSucessCallback();
                }
            });

        }

        // This is the value read at the moment of return, normally 23. It can be larger if a task
        // has already added its share.
        return loadProgress;
    }

    /**
     * Synchronized on the class, so each task's increment and the following check happen as one
     * step.
     */
    private static synchronized void migrationSucessCallback(){
        successed_async_task += 1;
        MyLog.v("DbMigrationHelper完成的异步任务"+successed_async_task);
        // Both IO tasks end here, and each adds one to the counter, so only the second task to
        // finish drops the old buddy and sms databases, unless a copy failed, and reports 100.
        // Dropping earlier would delete data that the other task may still be reading.
        if(successed_async_task >=NEED_DONEASYNC_TASK){
            if(!migrationFailed) {
                dropDatabase(BUDDY_7_3.DATABASE_NAME);
                dropDatabase("sms.db");
            }
            loadProgress = 100;
            // Both values are 100, which marks the end of the migration for listeners.
            EventBus.getDefault().post(new DBMigrationManager.DataMigrationProgressEvent(loadProgress, loadProgress));
        } else {
            // Only the first task to finish reaches here. For example, if it returned 30, it posts
            // (53,99), since 23 + 30 = 53.
            int nextProgress = 99;
            EventBus.getDefault().post(new DBMigrationManager.DataMigrationProgressEvent(loadProgress, nextProgress));
        }
    }

    /**
     * Sends each row to exactly one destination, testing in this order: the fixed not-often-see
     * account, a legal group id, subscription type, then any non-robot type as a user. Each list
     * is bulk-inserted after the loop.
     */
    private static void copyCVTOBuddyDB(List<ContentValues> datas){
        if(datas == null || datas.size()<=0)
            return ;

        List<UserBuddy> userBuddys = new ArrayList<>();
        List<MucInfo> mucInfos = new ArrayList<>();
        List<SubscriptionBuddy> subscribes = new ArrayList<>();

        // Robots are inserted up front whatever the rows contain. That is why type-114 rows that
        // are neither groups nor subscriptions are dropped further down.
        RobotBuddyManager.insertRobots(GlobalData.app());

        for (ContentValues cv : datas) {
            String account = cv.getAsString(BUDDY_7_3.ACCOUNT_NAME);
            String buddyType = cv.getAsString(BUDDY_7_3.TYPE);
            int buddyTypeAsInt = 0;
            try{
                // A null or non-numeric type throws here, and the catch skips the row. Rows with
                // an empty account or an account ending in ".group", such as "123.group", are also
                // skipped.
                buddyTypeAsInt = Integer.parseInt(buddyType);

                if(TextUtils.isEmpty(account))
                    continue;
                if(!TextUtils.isEmpty(account) && account.endsWith(".group")) // 过滤掉.group结尾的陌生人群数据
                    continue;
            } catch (Exception ex){
                continue;
            }

            // Must be tested before the group-id check. This row is not batched:
            // converseNotOftenSee pushes its list to NotOftenSeeManagement straight away.
            if("503@xiaomi.com".equals(account)){
                BUDDY_7_3.converseNotOftenSee(cv);
            } else if(MucInfoUtils.isMucIdLegal(account)){
                MucInfo mucInfo = BUDDY_7_3.converseToMucInfo(cv);
                if(mucInfo != null){
                    mucInfos.add(mucInfo);
                    mucIds.add(account);
                }
            } else if (BUDDY_7_3.isVip(buddyTypeAsInt)){
                SubscriptionBuddy subscriptionBuddy = BUDDY_7_3.converseToSubscriptionBuddy(cv);
                if(subscriptionBuddy != null){
                    vipStore.put(subscriptionBuddy.getUuid(), subscriptionBuddy.getDisplayName());
                    subscribes.add(subscriptionBuddy);
                }
            } else if(buddyTypeAsInt != BUDDY_7_3.TYPE_ROBOT){
                UserBuddy buddy = BUDDY_7_3.converseToUserBuddy(cv);
                if(buddy != null){
                    userBuddys.add(buddy);
                }
            }
        }

        // Each list is inserted only if it is non-empty, in the order users, groups,
        // subscriptions.
        if(userBuddys.size()>0)
            UserBuddyBiz.bulkInsertUserBuddy(userBuddys);
        if(mucInfos.size()>0)
            MucInfoDao.getInstance().bulkInsert(mucInfos);
        if(subscribes.size()>0)
            SubscriptionBuddyBiz.bulkInsertSubscriptionBuddy(subscribes);
    }

    /**
     * Column names and type codes of the old buddy table, plus the converters that turn one row
     * into a new-store object.
     */
    public static class BUDDY_7_3 {

        public static final String DATABASE_NAME = "buddy.db";
        public static final String TABLE_NAME = "buddyTable";

        /*基础信息字段 */
        public static final String PHONE_NUM = "phone_num";//手机号
        public static final String PHONE_MUN_MD5 = "phone_num_md5";//手机号md5值
        public static final String ACCOUNT_NAME = "account_name";//uuid
        public static final String DISPLAY_NAME = "display_name";//用户名
        public static final String EMAIL = "Email";//邮箱号
        public static final String EMAIL_MD5 = "Email_md5";
        public static final String TYPE = "type";// Buddy的Type，
        public static final String PHOTO_URL = "photo_url";//头像链接
        public static final String MORE_PHOTO_URL = "more_photo_url";//更多头像链接
        public static final String COMMENTS = "comments";//备注
        public static final String SEX = "sex";//性别
        public static final String LOCATION = "location";//地区
        public static final String BIRTHDAY = "birthday";//生日
        public static final String SCHOLL = "school";//学校
        public static final String COMPANY = "company";//公司
        public static final String BIO = "bio";//个人简介
        public static final String SIGNATURE = "signature";//心情状态
        public static final String LAST_UPDATE = "last_update";//上次更新时间
        public static final String BIND_VALUES = "bind_values";//外部id信息，类似微博等，是一串json数据的字符串
        public static final String DETAIL_FRIEND_RELATION = "detail_friend_relation";//关系链数据
        public static final String REASON_MSG = "reason_msg";
        public static final String VERIFIED_TYPE = "verified_type";//加V标记
        public static final String RECOMMEND = "recommend";

        public static final String RELATION_TS = "relation_ts";//更新关系链时间
        public static final String RELATION_SOURCE = "relation_source";

        public static final String HOMETOWN = "hometown";
        public static final String INDUSTY = "industry"; //职业
        public static final String CORRELATION = "correlation"; //相关人
        public static final String ACCOUNT_PROPERTY = "account_property"; //账号性质
        public static final String EXTRA = "extra"; //Json 扩展字段
        public static final String DOMAIN_INFO = "domain_info"; //组织架构信息

        public static final String LAST_SEND_MESSAGE_TS = "last_send_message_ts";

        /**
         * Builds a new array on every call, so no caller can change a shared projection. The order
         * of entries doesn't matter, because rows are read back by key.
         */
        public static String[] getFullProjection(){
            return new String[]{
                    PHONE_NUM,
                    PHONE_MUN_MD5,
                    ACCOUNT_NAME,
                    DISPLAY_NAME,
                    EMAIL,
                    EMAIL_MD5,
                    TYPE,
                    PHOTO_URL,
                    MORE_PHOTO_URL,
                    COMMENTS,
                    SEX,
                    LOCATION,
                    BIRTHDAY,
                    SCHOLL,
                    COMPANY,
                    BIO,
                    SIGNATURE,
                    LAST_UPDATE,
                    BIND_VALUES,
                    DETAIL_FRIEND_RELATION,
                    REASON_MSG,
                    VERIFIED_TYPE,
                    RELATION_TS,
                    RELATION_SOURCE,
                    RECOMMEND,

                    HOMETOWN,
                    INDUSTY,
                    CORRELATION,
                    ACCOUNT_PROPERTY,
                    EXTRA,
                    DOMAIN_INFO,
                    LAST_SEND_MESSAGE_TS
            };
        }

        // 7.3库中buddy的type取值
        public static final int TYPE_ME = 4;
        /**
         * These codes build the selection in copy7_3DataTo7_4 and are the input keys of
         * converseUserBuddyOldTypeToNew.
         */
        public static final int TYPE_CONTACT = 1;
        public static final int TYPE_SUBSCRIBE = 12;
        public static final int TYPE_ROBOT = 114;
        public static final int TYPE_BLOCK = 14;
        public static final int TYPE_BE_BLOCKED = 15;
        public static final int TYPE_ADDED_ME = 16;
        public static final int TYPE_I_ADDED = 17;
        public static final int TYPE_BIG_GROUP = 18;
        public static final int TYPE_KNOW_ME = 7;
        public static final int TYPE_I_KNOW = 6;
        public static final int TYPE_COLLECTION = 21;

        public static boolean isVip(int type){
            return TYPE_SUBSCRIBE == type;
        }

        public static boolean isRobot(int type){
            return TYPE_ROBOT == type;
        }

        /**
         * Maps an old user type to the new store's code. For example, 4 becomes 100, 14 becomes 3
         * and 21 stays 21. Any type without a case, such as 12, 114 or 18, becomes 0.
         */
        public static int converseUserBuddyOldTypeToNew(int oldType) {
            int newType;
            switch (oldType) {
                case TYPE_ME:
                    newType = 100;
                    break;
                case TYPE_CONTACT:
                    newType = 1;
                    break;
                case TYPE_BE_BLOCKED:
                    newType = 4;
                    break;
                case TYPE_ADDED_ME:
                    newType = 7;
                    break;
                case TYPE_I_ADDED:
                    newType = 8;
                    break;
                case TYPE_BLOCK:
                    newType = 3;
                    break;
                case TYPE_I_KNOW:
                    newType = 5;
                    break;
                case TYPE_KNOW_ME:
                    newType = 6;
                    break;
                case TYPE_COLLECTION:
                    newType = 21;
                    break;
                default:
                    newType = 0;
                    break;
            }
            return newType;
        }

        public static void converseNotOftenSee(ContentValues cv){
            String account = cv.getAsString(ACCOUNT_NAME);
            // The account check is repeated, so this method does nothing for any other row, even
            // when called directly.
            if("503@xiaomi.com".equals(account)) {
                String data = cv.getAsString(BIND_VALUES);
                // For this account, BIND_VALUES holds a list of accounts separated by ';'. Empty
                // pieces, as from ";;", are skipped, and trailing empty pieces are already dropped
                // by split.
                if (!TextUtils.isEmpty(data)) {
                    String[] accounts = data.split(";");
                    if (accounts != null && accounts.length > 0) {
                        List<Buddy> buddies = new ArrayList<>();
                        for (String uuid : accounts) {
                            if(TextUtils.isEmpty(uuid)){
                                continue;
                            }
                            if(!TextUtils.isEmpty(uuid) && uuid.endsWith(".group")) // 过滤掉.group结尾的陌生人群数据
                                continue;
                            // A legal group id becomes Buddy(1, id with its tail removed).
                            // Anything else becomes Buddy(0, local part). Either parse throws
                            // NumberFormatException out of this method when the result is not
                            // numeric.
                            if(MucInfoUtils.isMucIdLegal(uuid)){
                                long mucId = Long.parseLong(JIDUtils.removeMucTail(uuid));
                                Buddy buddy = new Buddy(1, mucId);
                                buddies.add(buddy);
                            } else {
                                long mucId = Long.parseLong(JIDUtils.getAccountLocalPart(uuid));
                                Buddy buddy = new Buddy(0, mucId);
                                buddies.add(buddy);
                            }
                        }
                        // The whole list is handed over in one call, even if filtering left it
                        // empty.
                        NotOftenSeeManagement.getInstance().addAndNotifyForDBMigration(buddies);
                    }
                }
            }
        }
        /**
         * Returns null only when cv is null or has no account. A non-numeric account or type
         * throws NumberFormatException out of this method, because those parses are outside any
         * try block. A bad verified_type or timestamp is logged and left unset.
         */
        public static UserBuddy converseToUserBuddy(ContentValues cv){
            UserBuddy userBuddy = null;
            if (cv != null && cv.containsKey(ACCOUNT_NAME)) {
                userBuddy = new UserBuddy();
                // The same uuid is used for myUUid below. A non-numeric local part throws here.
                long uuid = Long.parseLong(JIDUtils.getAccountLocalPart(cv.getAsString(ACCOUNT_NAME)));
                userBuddy.setUuid(uuid);

                if(cv.containsKey(DISPLAY_NAME)){
                    String accountName = cv.getAsString(DISPLAY_NAME);
                    userBuddy.setName(accountName);
                }

                if(cv.containsKey(TYPE)){
                    // The stored type is the mapped code, but the TYPE_ME check uses the raw old
                    // value 4, not the mapped 100.
                    int type = Integer.parseInt(cv.getAsString(TYPE));
                    userBuddy.setType(BUDDY_7_3.converseUserBuddyOldTypeToNew(type));
                    if(type == BUDDY_7_3.TYPE_ME){
                        myUUid = uuid;
                    }
                }

                if (cv.containsKey(COMMENTS)) {
                    String comments = cv.getAsString(COMMENTS);
                    // An empty comment is left unset rather than stored as "".
                    if (!TextUtils.isEmpty(comments)) {
                        userBuddy.setComments(comments);
                    }
                }

                if (cv.containsKey(VERIFIED_TYPE)) {
                    try {
                        userBuddy.setVerifiedType(Integer.parseInt(cv.getAsString(VERIFIED_TYPE)));
                    } catch (NumberFormatException e) {
                        MyLog.e(e);
                    }
                }

                if (cv.containsKey(PHOTO_URL)) {
                    userBuddy.setAvatarUrl(cv.getAsString(PHOTO_URL));
                }

                if(cv.containsKey(LAST_SEND_MESSAGE_TS)){
                    try {
                        userBuddy.setRecentContactTime(Long.parseLong(cv.getAsString(LAST_SEND_MESSAGE_TS)));
                    } catch (NumberFormatException e) {
                        MyLog.e(e);
                    }
                }

                if (cv.containsKey(RELATION_TS)) {
                    try {
                        userBuddy.setRelationTS(Long.parseLong(cv.getAsString(RELATION_TS)));
                    } catch (NumberFormatException e) {
                        MyLog.e(e);
                    }
                }

                if (cv.containsKey(LAST_UPDATE)) {
                    try {
                        userBuddy.setUserInfoTS(Long.parseLong(cv.getAsString(LAST_UPDATE)));
                    } catch (NumberFormatException e) {
                        MyLog.e(e);
                    }
                }
                //扩展信息------------------------------------------------
                if (cv.containsKey(SEX)) {
                    userBuddy.setSex(cv.getAsString(SEX));
                }
                if (cv.containsKey(LOCATION)) {
                    userBuddy.setLocation(cv.getAsString(LOCATION));
                }
                if (cv.containsKey(BIRTHDAY)) {
                    userBuddy.setBirthday(cv.getAsString(BIRTHDAY));
                }
                if (cv.containsKey(SCHOLL)) {
                    userBuddy.setSchool(cv.getAsString(SCHOLL));
                }
                if (cv.containsKey(COMPANY)) {
                    userBuddy.setCompany(cv.getAsString(COMPANY));
                }
                if (cv.containsKey(RECOMMEND)) {
                    userBuddy.setRecommend(cv.getAsString(RECOMMEND));
                }
                if (cv.containsKey(MORE_PHOTO_URL)) {
                    userBuddy.setMoreAvatarUrls(cv.getAsString(MORE_PHOTO_URL));
                }

                if (cv.containsKey(HOMETOWN)) {
                    String s = cv.getAsString(HOMETOWN);
                    userBuddy.setHometown(s);
                }
                if (cv.containsKey(SIGNATURE)){
                    userBuddy.setSignature(cv.getAsString(SIGNATURE));
                }
                if (cv.containsKey(BIO)) {
                    userBuddy.setIntroduction(cv.getAsString(BIO));
                }
                if(cv.containsKey(INDUSTY)){
                    String industy = cv.getAsString(INDUSTY);
                    userBuddy.setIndustry(industy);
                }

                if (cv.containsKey(PHONE_MUN_MD5)) {
                    userBuddy.setPhoneNumberMD5(cv.getAsString(PHONE_MUN_MD5));
                }
                if (cv.containsKey(EMAIL_MD5)) {
                    userBuddy.setEmailMD5(cv.getAsString(EMAIL_MD5));
                }
                if (cv.containsKey(REASON_MSG)) {
                    userBuddy.setRelationMsg(cv.getAsString(REASON_MSG));//申请理由和被拒绝理由
                }
                if(cv.containsKey(CORRELATION)){
                    userBuddy.setCorrelation(cv.getAsString(CORRELATION));
                }
                if(cv.containsKey(RELATION_SOURCE)){
                    userBuddy.setSource(cv.getAsString(RELATION_SOURCE));
                }
                if(cv.containsKey(DETAIL_FRIEND_RELATION)){
                    userBuddy.setDetailFriendType(cv.getAsString(DETAIL_FRIEND_RELATION));
                }
                if (cv.containsKey(ACCOUNT_PROPERTY)){
                    try{
                        // The column holds a JSON object whose key has the same name as the
                        // column. optInt gives 0 when that key is absent. A parse failure is
                        // dropped silently, whereas the other fields log it.
                        JSONObject jsonObject = new JSONObject(cv.getAsString(ACCOUNT_PROPERTY));
                        int accountType = jsonObject.optInt(ACCOUNT_PROPERTY);
                        userBuddy.setAccountType(accountType);
                    }catch (Exception e){ }
                }
                if(cv.containsKey(EXTRA)){
                    String extra = cv.getAsString(EXTRA);
                    if(!TextUtils.isEmpty(extra)){
                        try{
                            JSONObject data = new JSONObject(extra);
                            // Set only when the key exists and is not JSON null. The 0x01 default
                            // applies only when the value can't be read as an int.
                            if(!data.isNull("input_mode")){
                                userBuddy.setInputMode(data.optInt("input_mode", 0x01));
                            }
                        }catch (Exception e){
                            MyLog.e(e);
                        }
                    }
                }

                if (cv.containsKey(BIND_VALUES)) {
                    try {
                        String s = cv.getAsString(BIND_VALUES);
                        if (!TextUtils.isEmpty(s)) {
                            // For users, BIND_VALUES is a JSON array of objects, and missing keys
                            // become "", false or 0. If any element is not an object,
                            // getJSONObject throws, and the whole list is discarded without being
                            // set.
                            UserBuddy.ExternalIdInfos infos = new UserBuddy.ExternalIdInfos();
                            JSONArray array = new JSONArray(s);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject data = array.getJSONObject(i);
                                UserBuddy.ExternalIdInfo externalIdInfo = new UserBuddy.ExternalIdInfo();
                                externalIdInfo.bindType = data.optString("bind_type");
                                externalIdInfo.binded = data.optBoolean("binded");
                                externalIdInfo.flags = data.optInt("flags");
                                externalIdInfo.avatarUrl = data.optString("url");
                                externalIdInfo.nickname = data.optString("name");
                                infos.addExternalId(externalIdInfo);
                            }
                            userBuddy.setExternalIdInfos(infos);
                        }
                    } catch (Exception e) {
                        MyLog.e(e);
                    }
                }
            }
            return userBuddy;
        }

        public static MucInfo converseToMucInfo(ContentValues cv){
            MucInfo mucInfo = null;
            if (cv != null && cv.containsKey(ACCOUNT_NAME)) {
                mucInfo = new MucInfo();
                // The group or muc tail is removed before parsing, so the uuid is purely numeric.
                // Groups get buddy type 1 here, and subscriptions get 2.
                long uuid = Long.parseLong(MucInfoUtils.removeMucOrGroupTail(cv.getAsString(ACCOUNT_NAME)));
                mucInfo.setUuid(uuid);
                mucInfo.setBuddyType(1);

                if(cv.containsKey(DISPLAY_NAME)){
                    String accountName = cv.getAsString(DISPLAY_NAME);
                    mucInfo.setName(accountName);
                }

                if (cv.containsKey(PHOTO_URL)) {//头像信息
                    try {
                        String firsturl = cv.getAsString(PHOTO_URL);
                        // The avatar is overwritten in order: MORE_PHOTO_URL (read only when
                        // PHOTO_URL exists), then a non-empty PHOTO_URL, then the groupIcon
                        // entries below. With photo "a" and more "b", the avatar is "a".
                        if(cv.containsKey(MORE_PHOTO_URL) && !TextUtils.isEmpty(cv.getAsString(MORE_PHOTO_URL))){
                            mucInfo.setAvatarUrl(cv.getAsString(MORE_PHOTO_URL));
                        }
                        if (!TextUtils.isEmpty(firsturl)) {
                            mucInfo.setAvatarUrl(firsturl);
                        }
                    } catch (Exception e) {
                        MyLog.e(e);
                    }
                }

                if (cv.containsKey(BIND_VALUES)) {
                    String s = cv.getAsString(BIND_VALUES);
                    // This if has no braces and guards the whole try, so an empty string skips all
                    // JSON fields.
                    if(!TextUtils.isEmpty(s))
                    try {
                        // For groups, BIND_VALUES is a single JSON object. Each opt call yields 0
                        // or "" for a missing key, so every field below is written even when
                        // absent. If an exception is thrown partway, the fields set before it
                        // remain, and the MucInfo is still returned.
                        JSONObject jsonObject = new JSONObject(s);
                        String ownerId = jsonObject.optString("ownerId");
                        mucInfo.setOwnerId(ownerId);
                        long createTimestamp = jsonObject.optLong("createTime");
                        mucInfo.setCreateTimestamp(createTimestamp);

                        String groupIcon = jsonObject.optString("groupIcon");
                        if (!TextUtils.isEmpty(groupIcon)) {
                            JSONArray groupIcons = new JSONArray(groupIcon);
                            if (groupIcons.length() > 0) {
                                // The loop runs from the last icon to the first, so index 0 wins.
                                // For [{"url":"c"},{"url":"d"}] the avatar ends as "c", and as ""
                                // if that first entry has no url.
                                for (int i = groupIcons.length() - 1; i >= 0; i--) {
                                    JSONObject jsonObject1 = groupIcons.getJSONObject(i);
                                    String url = jsonObject1.optString("url");
                                    mucInfo.setAvatarUrl(url);
                                }
                            }
                        }

                        // The field keys use the new store's names, which differ in case from the
                        // JSON keys, for example "groupLevel" becomes "GroupLevel".
                        mucInfo.putFieldValue("GroupLevel", jsonObject.optInt("groupLevel"));
                        mucInfo.putFieldValue("GroupStatus", jsonObject.optInt("groupStatus"));

                        //群公告
                        String groupAnnounce = jsonObject.optString("groupAnnounce");
                        mucInfo.putFieldValue("GroupAnnounce", groupAnnounce);
                        mucInfo.putFieldValue("GroupCategory", jsonObject.optInt("groupCategory"));

                        //地理位置信息
                        mucInfo.putFieldValue("Longitude", jsonObject.optInt("longitude"));
                        mucInfo.putFieldValue("Latitude", jsonObject.optInt("latitude"));
                        String poild = jsonObject.optString("poiId");
                        mucInfo.putFieldValue("PoiId", poild);
                        String poiName = jsonObject.optString("poiName");
                        mucInfo.putFieldValue("PoiName", poiName);
                        String locationInfo = jsonObject.optString("locationInfo");
                        mucInfo.putFieldValue("LocationInfo", locationInfo);

                        mucInfo.putFieldValue("GroupMemberCount", jsonObject.optInt("groupMemberCount"));
                        //用户在群中的角色
                        mucInfo.putFieldValue("Role", jsonObject.optInt("myRole"));
                        //用户在群中的昵称
                        String nickName = jsonObject.optString("nick");
                        mucInfo.putFieldValue("Nick", nickName);

                        //群主信息
                        String ownername = jsonObject.optString("ownerName");
                        mucInfo.putFieldValue("OwnerName", ownername);
                        //是否屏蔽消息
                        mucInfo.putFieldValue("IsAcceptMsg", jsonObject.optInt("isAcceptMsg"));
                        //是否显示历史消息
                        mucInfo.putFieldValue("IsShowHistoryMsg", jsonObject.optInt("isShowHistoryMsg"));
                        String groupTypeStr = jsonObject.optString("groupTypeStr");
                        mucInfo.putFieldValue("GroupType", groupTypeStr);
                        mucInfo.putFieldValue("LastModifyTime", jsonObject.optLong("lastModifyTime"));

                        //会话进度
                        int lastMsgSeq = jsonObject.optInt("lastMsgSeq");
                        // These sequence numbers come from the same JSON object as the other group
                        // fields, and each defaults to 0 when its key is absent.
                        mucInfo.setMaxSeq(lastMsgSeq);
                        int readedSeq = jsonObject.optInt("readSeq");
                        mucInfo.setReadedSeq(readedSeq);
                        int threadStartSeq = jsonObject.optInt("threadStartSeq");
                        mucInfo.setThreadStartSeq(threadStartSeq);

                        String groupVerifiedOrg = jsonObject.optString("groupVerifiedOrg");
                        mucInfo.putFieldValue("GroupVerifiedOrg", groupVerifiedOrg);
                        String groupVerifiedEmailDomain = jsonObject.optString("groupVerifiedEmailDomain");
                        mucInfo.putFieldValue("GroupVerifiedEmailDomain", groupVerifiedEmailDomain);
                        String groupVerifingEmailDomain = jsonObject.optString("groupVerifyingEmailDomains");
                        mucInfo.putFieldValue("GroupVerifyingEmailDomains", groupVerifingEmailDomain);
                        String description = jsonObject.optString("description");
                        mucInfo.putFieldValue("Description", description);
                        mucInfo.putFieldValue("GroupMemberLimit", jsonObject.optInt("groupMemberLimit"));
                        // Stored twice, as the GroupMemeberUpdate field and through
                        // setMucMemberUpdateTime.
                        int memberListUpdateTime = jsonObject.optInt("member_list_update_time");
                        mucInfo.putFieldValue("GroupMemeberUpdate", memberListUpdateTime);
                        mucInfo.setMucMemberUpdateTime(memberListUpdateTime);
                        mucInfo.putFieldValue("GroupAdminLimit", jsonObject.optInt("groupAdminLimit"));
                        String groupTags = jsonObject.optString("groupTags");
                        mucInfo.putFieldValue("GroupTags", groupTags);
                        String groupQuestion = jsonObject.optString("groupQuestion");
                        mucInfo.putFieldValue("GroupQuestion", groupQuestion);
                        mucInfo.putFieldValue("AlbumPrivilege", jsonObject.optInt("albumPrivilege"));
                        // 发言模式
                        int inputMode = jsonObject.optInt("input_mode", 0x01);
                        mucInfo.setInputMode(inputMode);
                        String myPrivisList = jsonObject.optString("myPrivisList");
                        mucInfo.putFieldValue("MyPrivs", myPrivisList);
                    } catch (Exception e) {
                        MyLog.e(e);
                    }
                }
            }
            return mucInfo;
        }

        public static SubscriptionBuddy converseToSubscriptionBuddy(ContentValues cv){
            SubscriptionBuddy subscriptionBuddy = null;
            if (cv != null && cv.containsKey(ACCOUNT_NAME)) {
                subscriptionBuddy = new SubscriptionBuddy();
                // Uses getSmtpLocalPart, while users use getAccountLocalPart. A non-numeric result
                // throws out of the method.
                long uuid = Long.parseLong(JIDUtils.getSmtpLocalPart(cv.getAsString(ACCOUNT_NAME)));
                subscriptionBuddy.setUuid(uuid);
                subscriptionBuddy.setBuddyType(2);

                if(cv.containsKey(DISPLAY_NAME)){
                    String accountName = cv.getAsString(DISPLAY_NAME);
                    subscriptionBuddy.setName(accountName);
                }

                if (cv.containsKey(PHOTO_URL)) {
                    subscriptionBuddy.setAvatarUrl(cv.getAsString(PHOTO_URL));
                }

                if (cv.containsKey(BIO)) {
                    subscriptionBuddy.setIntro(cv.getAsString(BIO));
                }

                if (cv.containsKey(SIGNATURE)){
                    subscriptionBuddy.setSignature(cv.getAsString(SIGNATURE));
                }

                // A provisional type, replaced below by the robot check, so the final type is
                // always 114 or 12.
                subscriptionBuddy.setType(BUDDY_7_3.TYPE_SUBSCRIBE);
                if(cv.containsKey(EXTRA)){
                    String extra = cv.getAsString(EXTRA);
                    if(!TextUtils.isEmpty(extra)){
                        try{
                            // The sequence numbers and menu fields come from EXTRA as JSON, with
                            // 0, "" or false for missing keys. If the parse throws, relation is
                            // not set to 1.
                            JSONObject jsonObject = new JSONObject(extra);
                            long readSeq = jsonObject.optLong("readSeq");
                            subscriptionBuddy.setReadedSeq(readSeq);
                            long maxSeq = jsonObject.optLong("maxSeq");
                            subscriptionBuddy.setMaxSeq(maxSeq);
                            long last_update_menu_time = jsonObject.optLong("last_update_menu_time");
                            subscriptionBuddy.setLastUpdateMenuTime(last_update_menu_time);
                            String menu = jsonObject.optString("menuInfo");
                            subscriptionBuddy.setMenu(menu);
                            boolean notifyDisabled = jsonObject.optBoolean("notifyDisabled");
                            subscriptionBuddy.setNotiDisabled(notifyDisabled);
                            subscriptionBuddy.setRelation(1);
                        }catch (Exception e){
                            MyLog.e(e);
                        }
                    }
                }

                if(RobotBuddyManager.isRobot(subscriptionBuddy.getUuid())){
                    subscriptionBuddy.setType(BUDDY_7_3.TYPE_ROBOT);
                } else {
                    subscriptionBuddy.setType(BUDDY_7_3.TYPE_SUBSCRIBE);
                }

                // The white flag is set only for these three robot kinds, and other robots keep
                // the default.
                if(RobotBuddyManager.isRedPacketAssistantRobot(subscriptionBuddy.getUuid())
                    || RobotBuddyManager.isSubscribeRobot(subscriptionBuddy.getUuid())
                    || RobotBuddyManager.isNotOftenWatchRobot(subscriptionBuddy.getUuid())){
                    subscriptionBuddy.setIsWhite(true);
                }
            }
            return subscriptionBuddy;
        }
    }
}
