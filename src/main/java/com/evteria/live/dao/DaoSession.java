/*
 * Builds and holds one data-access object for each of 41 entity tables over a single
 * SQLiteDatabase, on top of greenDAO's AbstractDaoSession. The constructor copies each DAO's
 * DaoConfig out of the supplied map, gives the copy an identity scope of the requested type,
 * builds the DAO from that copy, and then registers every DAO under an entity class. That
 * registration lets the base session's generic methods pick a DAO by the class of the object they
 * are given. The config copies are the state shared between the DAOs and clear(), which empties
 * their entity caches, and 16 of the DAOs are also exposed through typed getters.
 */
package com.evteria.live.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each config field is this session's own copy of one DAO's table configuration, made in the
     * constructor. It carries the identity scope that the matching DAO caches loaded entities in,
     * and clear() reaches those caches through these fields. There are 41 of them, one for each
     * DAO field below.
     */
    private final DaoConfig userAccountConfig;
    private final DaoConfig conversationConfig;
    private final DaoConfig sixinMessageConfig;
    private final DaoConfig giftConfig;
    private final DaoConfig expressionConfig;
    private final DaoConfig songConfig;
    private final DaoConfig relationConfig;
    private final DaoConfig ownUserInfoConfig;
    private final DaoConfig feedsListConfig;
    private final DaoConfig feedsNotifyMsgConfig;
    private final DaoConfig liveTokenConfig;
    private final DaoConfig sixinGroupConfig;
    private final DaoConfig groupMessageSettingConfig;
    private final DaoConfig groupNotifyConfig;
    private final DaoConfig duoliaoGroupConfig;
    private final DaoConfig groupDuoliaoSettingConfig;
    private final DaoConfig groupDuoliaoNotifyConfig;
    private final DaoConfig regionCnConfig;
    private final DaoConfig regionEnConfig;
    private final DaoConfig regionTwConfig;
    private final DaoConfig loadingBannerConfig;
    private final DaoConfig roomGlanceConfig;
    private final DaoConfig watchHistoryInfoConfig;
    private final DaoConfig permissionConfig;
    private final DaoConfig permitPopupInReplayDataConfig;
    private final DaoConfig smallVideoListConfig;
    private final DaoConfig followNotificationConfig;
    private final DaoConfig resUploadCacheTableConfig;
    private final DaoConfig watchHistoryConfig;
    private final DaoConfig musicChannelInfoConfig;
    private final DaoConfig musicItemInfoConfig;
    private final DaoConfig favoriteStickerConfig;
    private final DaoConfig animeConfig;
    private final DaoConfig releasePostConfig;
    private final DaoConfig remarkNameConfig;
    private final DaoConfig interactNotifyConfig;
    private final DaoConfig newFollowerNotificationConfig;
    private final DaoConfig nearbyGreetConfig;
    private final DaoConfig sysNotificationConfig;
    private final DaoConfig discussNotificationConfig;
    private final DaoConfig phoneContactMatchConfig;

    /**
     * One DAO per config field, created exactly once in the constructor and never replaced, so
     * every getter returns the same instance for the whole life of the session. Each DAO is handed
     * both its config copy and this session.
     */
    private final UserAccountDao userAccountDao;
    private final ConversationDao conversationDao;
    private final SixinMessageDao sixinMessageDao;
    private final GiftDao giftDao;
    private final ExpressionDao expressionDao;
    private final SongDao songDao;
    private final RelationDao relationDao;
    private final OwnUserInfoDao ownUserInfoDao;
    private final FeedsListDao feedsListDao;
    private final FeedsNotifyMsgDao feedsNotifyMsgDao;
    private final LiveTokenDao liveTokenDao;
    private final SixinGroupDao sixinGroupDao;
    private final GroupMessageSettingDao groupMessageSettingDao;
    private final GroupNotifyDao groupNotifyDao;
    private final DuoliaoGroupDao duoliaoGroupDao;
    private final GroupDuoliaoSettingDao groupDuoliaoSettingDao;
    private final GroupDuoliaoNotifyDao groupDuoliaoNotifyDao;
    private final RegionCnDao regionCnDao;
    private final RegionEnDao regionEnDao;
    private final RegionTwDao regionTwDao;
    private final LoadingBannerDao loadingBannerDao;
    private final RoomGlanceDao roomGlanceDao;
    private final WatchHistoryInfoDao watchHistoryInfoDao;
    private final PermissionDao permissionDao;
    private final PermitPopupInReplayDataDao permitPopupInReplayDataDao;
    private final SmallVideoListDao smallVideoListDao;
    private final FollowNotificationDao followNotificationDao;
    private final ResUploadCacheTableDao resUploadCacheTableDao;
    private final WatchHistoryDao watchHistoryDao;
    private final MusicChannelInfoDao musicChannelInfoDao;
    private final MusicItemInfoDao musicItemInfoDao;
    private final FavoriteStickerDao favoriteStickerDao;
    private final AnimeDao animeDao;
    private final ReleasePostDao releasePostDao;
    private final RemarkNameDao remarkNameDao;
    private final InteractNotifyDao interactNotifyDao;
    private final NewFollowerNotificationDao newFollowerNotificationDao;
    private final NearbyGreetDao nearbyGreetDao;
    private final SysNotificationDao sysNotificationDao;
    private final DiscussNotificationDao discussNotificationDao;
    private final PhoneContactMatchDao phoneContactMatchDao;

    /**
     * The map must hold an entry for every one of the 41 DAO classes looked up below. A missing
     * entry makes get return null, and the clone call then throws NullPointerException before the
     * session exists. The same identity scope type is applied to every config, so all DAOs in one
     * session follow one caching policy.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps this database handle; the DAOs created below and the base class's
        // generic and transaction methods all work against it.
        super(db);

        // The config is cloned rather than used straight from the map because the map may serve
        // more than one session. Each session then gets its own copy with its own identity scope,
        // and a second session cannot re-initialise or share the cache of this one.
        userAccountConfig = daoConfigMap.get(UserAccountDao.class).clone();
        // This must run before the DAO is constructed from this config, because a greenDAO DAO
        // picks up the config's identity scope when it is built. A DAO created before this line
        // would not use the cache that clear() later empties. The same clone-then-init pair
        // repeats below for each of the other 40 configs.
        userAccountConfig.initIdentityScope(type);

        conversationConfig = daoConfigMap.get(ConversationDao.class).clone();
        conversationConfig.initIdentityScope(type);

        sixinMessageConfig = daoConfigMap.get(SixinMessageDao.class).clone();
        sixinMessageConfig.initIdentityScope(type);

        giftConfig = daoConfigMap.get(GiftDao.class).clone();
        giftConfig.initIdentityScope(type);

        expressionConfig = daoConfigMap.get(ExpressionDao.class).clone();
        expressionConfig.initIdentityScope(type);

        songConfig = daoConfigMap.get(SongDao.class).clone();
        songConfig.initIdentityScope(type);

        relationConfig = daoConfigMap.get(RelationDao.class).clone();
        relationConfig.initIdentityScope(type);

        ownUserInfoConfig = daoConfigMap.get(OwnUserInfoDao.class).clone();
        ownUserInfoConfig.initIdentityScope(type);

        feedsListConfig = daoConfigMap.get(FeedsListDao.class).clone();
        feedsListConfig.initIdentityScope(type);

        feedsNotifyMsgConfig = daoConfigMap.get(FeedsNotifyMsgDao.class).clone();
        feedsNotifyMsgConfig.initIdentityScope(type);

        liveTokenConfig = daoConfigMap.get(LiveTokenDao.class).clone();
        liveTokenConfig.initIdentityScope(type);

        sixinGroupConfig = daoConfigMap.get(SixinGroupDao.class).clone();
        sixinGroupConfig.initIdentityScope(type);

        groupMessageSettingConfig = daoConfigMap.get(GroupMessageSettingDao.class).clone();
        groupMessageSettingConfig.initIdentityScope(type);

        groupNotifyConfig = daoConfigMap.get(GroupNotifyDao.class).clone();
        groupNotifyConfig.initIdentityScope(type);

        duoliaoGroupConfig = daoConfigMap.get(DuoliaoGroupDao.class).clone();
        duoliaoGroupConfig.initIdentityScope(type);

        groupDuoliaoSettingConfig = daoConfigMap.get(GroupDuoliaoSettingDao.class).clone();
        groupDuoliaoSettingConfig.initIdentityScope(type);

        groupDuoliaoNotifyConfig = daoConfigMap.get(GroupDuoliaoNotifyDao.class).clone();
        groupDuoliaoNotifyConfig.initIdentityScope(type);

        // The three region configs are independent copies, so each of the three region DAOs keeps
        // a separate cache; clearing or loading one leaves the other two untouched.
        regionCnConfig = daoConfigMap.get(RegionCnDao.class).clone();
        regionCnConfig.initIdentityScope(type);

        regionEnConfig = daoConfigMap.get(RegionEnDao.class).clone();
        regionEnConfig.initIdentityScope(type);

        regionTwConfig = daoConfigMap.get(RegionTwDao.class).clone();
        regionTwConfig.initIdentityScope(type);

        loadingBannerConfig = daoConfigMap.get(LoadingBannerDao.class).clone();
        loadingBannerConfig.initIdentityScope(type);

        roomGlanceConfig = daoConfigMap.get(RoomGlanceDao.class).clone();
        roomGlanceConfig.initIdentityScope(type);

        watchHistoryInfoConfig = daoConfigMap.get(WatchHistoryInfoDao.class).clone();
        watchHistoryInfoConfig.initIdentityScope(type);

        permissionConfig = daoConfigMap.get(PermissionDao.class).clone();
        permissionConfig.initIdentityScope(type);

        permitPopupInReplayDataConfig = daoConfigMap.get(PermitPopupInReplayDataDao.class).clone();
        permitPopupInReplayDataConfig.initIdentityScope(type);

        smallVideoListConfig = daoConfigMap.get(SmallVideoListDao.class).clone();
        smallVideoListConfig.initIdentityScope(type);

        followNotificationConfig = daoConfigMap.get(FollowNotificationDao.class).clone();
        followNotificationConfig.initIdentityScope(type);

        resUploadCacheTableConfig = daoConfigMap.get(ResUploadCacheTableDao.class).clone();
        resUploadCacheTableConfig.initIdentityScope(type);

        watchHistoryConfig = daoConfigMap.get(WatchHistoryDao.class).clone();
        watchHistoryConfig.initIdentityScope(type);

        musicChannelInfoConfig = daoConfigMap.get(MusicChannelInfoDao.class).clone();
        musicChannelInfoConfig.initIdentityScope(type);

        musicItemInfoConfig = daoConfigMap.get(MusicItemInfoDao.class).clone();
        musicItemInfoConfig.initIdentityScope(type);

        favoriteStickerConfig = daoConfigMap.get(FavoriteStickerDao.class).clone();
        favoriteStickerConfig.initIdentityScope(type);

        animeConfig = daoConfigMap.get(AnimeDao.class).clone();
        animeConfig.initIdentityScope(type);

        releasePostConfig = daoConfigMap.get(ReleasePostDao.class).clone();
        releasePostConfig.initIdentityScope(type);

        remarkNameConfig = daoConfigMap.get(RemarkNameDao.class).clone();
        remarkNameConfig.initIdentityScope(type);

        interactNotifyConfig = daoConfigMap.get(InteractNotifyDao.class).clone();
        interactNotifyConfig.initIdentityScope(type);

        newFollowerNotificationConfig = daoConfigMap.get(NewFollowerNotificationDao.class).clone();
        newFollowerNotificationConfig.initIdentityScope(type);

        nearbyGreetConfig = daoConfigMap.get(NearbyGreetDao.class).clone();
        nearbyGreetConfig.initIdentityScope(type);

        sysNotificationConfig = daoConfigMap.get(SysNotificationDao.class).clone();
        sysNotificationConfig.initIdentityScope(type);

        discussNotificationConfig = daoConfigMap.get(DiscussNotificationDao.class).clone();
        discussNotificationConfig.initIdentityScope(type);

        phoneContactMatchConfig = daoConfigMap.get(PhoneContactMatchDao.class).clone();
        phoneContactMatchConfig.initIdentityScope(type);

        // The DAOs are created only after every config above has its identity scope, for the
        // ordering reason given at the first config. Passing this gives each DAO a way back to the
        // session that owns it.
        userAccountDao = new UserAccountDao(userAccountConfig, this);
        conversationDao = new ConversationDao(conversationConfig, this);
        sixinMessageDao = new SixinMessageDao(sixinMessageConfig, this);
        giftDao = new GiftDao(giftConfig, this);
        expressionDao = new ExpressionDao(expressionConfig, this);
        songDao = new SongDao(songConfig, this);
        relationDao = new RelationDao(relationConfig, this);
        ownUserInfoDao = new OwnUserInfoDao(ownUserInfoConfig, this);
        feedsListDao = new FeedsListDao(feedsListConfig, this);
        feedsNotifyMsgDao = new FeedsNotifyMsgDao(feedsNotifyMsgConfig, this);
        liveTokenDao = new LiveTokenDao(liveTokenConfig, this);
        sixinGroupDao = new SixinGroupDao(sixinGroupConfig, this);
        groupMessageSettingDao = new GroupMessageSettingDao(groupMessageSettingConfig, this);
        groupNotifyDao = new GroupNotifyDao(groupNotifyConfig, this);
        duoliaoGroupDao = new DuoliaoGroupDao(duoliaoGroupConfig, this);
        groupDuoliaoSettingDao = new GroupDuoliaoSettingDao(groupDuoliaoSettingConfig, this);
        groupDuoliaoNotifyDao = new GroupDuoliaoNotifyDao(groupDuoliaoNotifyConfig, this);
        regionCnDao = new RegionCnDao(regionCnConfig, this);
        regionEnDao = new RegionEnDao(regionEnConfig, this);
        regionTwDao = new RegionTwDao(regionTwConfig, this);
        loadingBannerDao = new LoadingBannerDao(loadingBannerConfig, this);
        roomGlanceDao = new RoomGlanceDao(roomGlanceConfig, this);
        watchHistoryInfoDao = new WatchHistoryInfoDao(watchHistoryInfoConfig, this);
        permissionDao = new PermissionDao(permissionConfig, this);
        permitPopupInReplayDataDao = new PermitPopupInReplayDataDao(permitPopupInReplayDataConfig, this);
        smallVideoListDao = new SmallVideoListDao(smallVideoListConfig, this);
        followNotificationDao = new FollowNotificationDao(followNotificationConfig, this);
        resUploadCacheTableDao = new ResUploadCacheTableDao(resUploadCacheTableConfig, this);
        watchHistoryDao = new WatchHistoryDao(watchHistoryConfig, this);
        musicChannelInfoDao = new MusicChannelInfoDao(musicChannelInfoConfig, this);
        musicItemInfoDao = new MusicItemInfoDao(musicItemInfoConfig, this);
        favoriteStickerDao = new FavoriteStickerDao(favoriteStickerConfig, this);
        animeDao = new AnimeDao(animeConfig, this);
        releasePostDao = new ReleasePostDao(releasePostConfig, this);
        remarkNameDao = new RemarkNameDao(remarkNameConfig, this);
        interactNotifyDao = new InteractNotifyDao(interactNotifyConfig, this);
        newFollowerNotificationDao = new NewFollowerNotificationDao(newFollowerNotificationConfig, this);
        nearbyGreetDao = new NearbyGreetDao(nearbyGreetConfig, this);
        sysNotificationDao = new SysNotificationDao(sysNotificationConfig, this);
        discussNotificationDao = new DiscussNotificationDao(discussNotificationConfig, this);
        phoneContactMatchDao = new PhoneContactMatchDao(phoneContactMatchConfig, this);

        // Registration maps an entity class to a DAO inside the base session. Generic calls such
        // as insert(entity) or load(Class, key) then look up the DAO by the object's class. The
        // key is exactly the class written in each call and is not derived from the DAO's name.
        // For example, a DiscussNotification2 passed to the session's generic insert is handled by
        // discussNotificationDao.
        registerDao(ArticleInfo.class, userAccountDao);
        registerDao(Conversation.class, conversationDao);
        registerDao(SixinMessage.class, sixinMessageDao);
        registerDao(Gift.class, giftDao);
        registerDao(Expression.class, expressionDao);
        registerDao(Song.class, songDao);
        registerDao(UserRelation.class, relationDao);
        registerDao(RoomDetail.class, ownUserInfoDao);
        registerDao(FeedsList.class, feedsListDao);
        registerDao(FeedsNotifyMsg.class, feedsNotifyMsgDao);
        registerDao(LiveToken.class, liveTokenDao);
        registerDao(SixinGroup.class, sixinGroupDao);
        registerDao(GroupMessageSetting.class, groupMessageSettingDao);
        registerDao(GroupNotify.class, groupNotifyDao);
        registerDao(DuoliaoGroup.class, duoliaoGroupDao);
        registerDao(GroupDuoliaoSetting.class, groupDuoliaoSettingDao);
        registerDao(GroupDuoliaoNotify.class, groupDuoliaoNotifyDao);
        registerDao(RegionCn.class, regionCnDao);
        registerDao(RegionEn.class, regionEnDao);
        registerDao(RegionTw.class, regionTwDao);
        registerDao(UserCardInfo.class, loadingBannerDao);
        registerDao(RoomGlance.class, roomGlanceDao);
        registerDao(WatchHistoryInfo.class, watchHistoryInfoDao);
        registerDao(Permission.class, permissionDao);
        registerDao(PermitPopupInReplayData.class, permitPopupInReplayDataDao);
        registerDao(SmallVideoList.class, smallVideoListDao);
        registerDao(FollowNotification.class, followNotificationDao);
        registerDao(ResUploadCacheTable.class, resUploadCacheTableDao);
        registerDao(WatchHistory.class, watchHistoryDao);
        registerDao(MusicChannelInfo.class, musicChannelInfoDao);
        registerDao(MusicItemInfo.class, musicItemInfoDao);
        registerDao(FavoriteSticker.class, favoriteStickerDao);
        registerDao(NotifyInfo.class, animeDao);
        registerDao(ShareRecord.class, releasePostDao);
        registerDao(UserName.class, remarkNameDao);
        registerDao(NotificationItem.class, interactNotifyDao);
        registerDao(NewFollowerNotification.class, newFollowerNotificationDao);
        registerDao(NearbyGreet.class, nearbyGreetDao);
        registerDao(CollectionItem.class, sysNotificationDao);
        // DiscussNotification2, defined in this package, is built either field by field or from a
        // parsed notification. Objects of that class saved through the session's generic methods
        // reach discussNotificationDao through this entry.
        registerDao(DiscussNotification2.class, discussNotificationDao);
        registerDao(RoomInfo.class, phoneContactMatchDao);
    }

    /**
     * Empties the identity scope of every DAO, so later queries return freshly read objects
     * instead of cached ones. Rows in the database are not touched, and objects already returned
     * to callers stay valid but are no longer tracked. Each getIdentityScope() result is
     * dereferenced directly, so this relies on the session having been built with a scope type
     * that actually creates a scope.
     */
    public void clear() {
        // Every config field needs a line in this list. A DAO added to the session without one
        // would keep its cached entities across clear(). The order of the lines does not matter,
        // because the 41 scopes are independent of each other.
        userAccountConfig.getIdentityScope().clear();
        conversationConfig.getIdentityScope().clear();
        sixinMessageConfig.getIdentityScope().clear();
        giftConfig.getIdentityScope().clear();
        expressionConfig.getIdentityScope().clear();
        songConfig.getIdentityScope().clear();
        relationConfig.getIdentityScope().clear();
        ownUserInfoConfig.getIdentityScope().clear();
        feedsListConfig.getIdentityScope().clear();
        feedsNotifyMsgConfig.getIdentityScope().clear();
        liveTokenConfig.getIdentityScope().clear();
        sixinGroupConfig.getIdentityScope().clear();
        groupMessageSettingConfig.getIdentityScope().clear();
        groupNotifyConfig.getIdentityScope().clear();
        duoliaoGroupConfig.getIdentityScope().clear();
        groupDuoliaoSettingConfig.getIdentityScope().clear();
        groupDuoliaoNotifyConfig.getIdentityScope().clear();
        regionCnConfig.getIdentityScope().clear();
        regionEnConfig.getIdentityScope().clear();
        regionTwConfig.getIdentityScope().clear();
        loadingBannerConfig.getIdentityScope().clear();
        roomGlanceConfig.getIdentityScope().clear();
        watchHistoryInfoConfig.getIdentityScope().clear();
        permissionConfig.getIdentityScope().clear();
        permitPopupInReplayDataConfig.getIdentityScope().clear();
        smallVideoListConfig.getIdentityScope().clear();
        followNotificationConfig.getIdentityScope().clear();
        resUploadCacheTableConfig.getIdentityScope().clear();
        watchHistoryConfig.getIdentityScope().clear();
        musicChannelInfoConfig.getIdentityScope().clear();
        musicItemInfoConfig.getIdentityScope().clear();
        favoriteStickerConfig.getIdentityScope().clear();
        animeConfig.getIdentityScope().clear();
        releasePostConfig.getIdentityScope().clear();
        remarkNameConfig.getIdentityScope().clear();
        interactNotifyConfig.getIdentityScope().clear();
        newFollowerNotificationConfig.getIdentityScope().clear();
        nearbyGreetConfig.getIdentityScope().clear();
        sysNotificationConfig.getIdentityScope().clear();
        discussNotificationConfig.getIdentityScope().clear();
        phoneContactMatchConfig.getIdentityScope().clear();
    }

    /**
     * Returns the instance created in the constructor. Only 16 of the 41 DAOs have a typed getter.
     * The rest are reachable only through the base session's generic, class-keyed methods, using
     * the entity class each one was registered under.
     */
    public UserAccountDao getUserAccountDao() {
        return userAccountDao;
    }

    public SixinMessageDao getSixinMessageDao() {
        return sixinMessageDao;
    }

    public RelationDao getRelationDao() {
        return relationDao;
    }

    public OwnUserInfoDao getOwnUserInfoDao() {
        return ownUserInfoDao;
    }

    public LoadingBannerDao getLoadingBannerDao() {
        return loadingBannerDao;
    }

    public ResUploadCacheTableDao getResUploadCacheTableDao() {
        return resUploadCacheTableDao;
    }

    public FavoriteStickerDao getFavoriteStickerDao() {
        return favoriteStickerDao;
    }

    /**
     * animeDao is registered under NotifyInfo, so the base session's getDao(NotifyInfo.class)
     * yields this same object.
     */
    public AnimeDao getAnimeDao() {
        return animeDao;
    }

    public ReleasePostDao getReleasePostDao() {
        return releasePostDao;
    }

    public RemarkNameDao getRemarkNameDao() {
        return remarkNameDao;
    }

    public InteractNotifyDao getInteractNotifyDao() {
        return interactNotifyDao;
    }

    public NewFollowerNotificationDao getNewFollowerNotificationDao() {
        return newFollowerNotificationDao;
    }

    public NearbyGreetDao getNearbyGreetDao() {
        return nearbyGreetDao;
    }

    public SysNotificationDao getSysNotificationDao() {
        return sysNotificationDao;
    }

    public DiscussNotificationDao getDiscussNotificationDao() {
        return discussNotificationDao;
    }

    /**
     * phoneContactMatchDao is registered under RoomInfo, so the base session's
     * getDao(RoomInfo.class) and this getter return the same object.
     */
    public PhoneContactMatchDao getPhoneContactMatchDao() {
        return phoneContactMatchDao;
    }
}
