package com.xiaomi.channel.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig chatThreadDaoConfig;
    private final DaoConfig chatMessageDaoConfig;
    private final DaoConfig groupInfoDaoConfig;
    private final DaoConfig groupMemberDaoConfig;
    private final DaoConfig duoliaoChatThreadDaoConfig;
    private final DaoConfig duoliaoChatMessageDaoConfig;
    private final DaoConfig duoliaoGroupInfoDaoConfig;
    private final DaoConfig duoliaoGroupMemberDaoConfig;
    private final DaoConfig backgroundSettingDaoConfig;
    private final DaoConfig encryptBunnyDaoConfig;
    private final DaoConfig bunnyNotifyDaoConfig;
    private final DaoConfig redBagNotifyDbDaoConfig;
    private final DaoConfig starFriendDaoConfig;

    private final ChatThreadDao chatThreadDao;
    private final ChatMessageDao chatMessageDao;
    private final GroupInfoDao groupInfoDao;
    private final GroupMemberDao groupMemberDao;
    private final DuoliaoChatThreadDao duoliaoChatThreadDao;
    private final DuoliaoChatMessageDao duoliaoChatMessageDao;
    private final DuoliaoGroupInfoDao duoliaoGroupInfoDao;
    private final DuoliaoGroupMemberDao duoliaoGroupMemberDao;
    private final BackgroundSettingDao backgroundSettingDao;
    private final EncryptBunnyDao encryptBunnyDao;
    private final BunnyNotifyDao bunnyNotifyDao;
    private final RedBagNotifyDbDao redBagNotifyDbDao;
    private final StarFriendDao starFriendDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        chatThreadDaoConfig = daoConfigMap.get(ChatThreadDao.class).clone();
        chatThreadDaoConfig.initIdentityScope(type);

        chatMessageDaoConfig = daoConfigMap.get(ChatMessageDao.class).clone();
        chatMessageDaoConfig.initIdentityScope(type);

        groupInfoDaoConfig = daoConfigMap.get(GroupInfoDao.class).clone();
        groupInfoDaoConfig.initIdentityScope(type);

        groupMemberDaoConfig = daoConfigMap.get(GroupMemberDao.class).clone();
        groupMemberDaoConfig.initIdentityScope(type);

        duoliaoChatThreadDaoConfig = daoConfigMap.get(DuoliaoChatThreadDao.class).clone();
        duoliaoChatThreadDaoConfig.initIdentityScope(type);

        duoliaoChatMessageDaoConfig = daoConfigMap.get(DuoliaoChatMessageDao.class).clone();
        duoliaoChatMessageDaoConfig.initIdentityScope(type);

        duoliaoGroupInfoDaoConfig = daoConfigMap.get(DuoliaoGroupInfoDao.class).clone();
        duoliaoGroupInfoDaoConfig.initIdentityScope(type);

        duoliaoGroupMemberDaoConfig = daoConfigMap.get(DuoliaoGroupMemberDao.class).clone();
        duoliaoGroupMemberDaoConfig.initIdentityScope(type);

        backgroundSettingDaoConfig = daoConfigMap.get(BackgroundSettingDao.class).clone();
        backgroundSettingDaoConfig.initIdentityScope(type);

        encryptBunnyDaoConfig = daoConfigMap.get(EncryptBunnyDao.class).clone();
        encryptBunnyDaoConfig.initIdentityScope(type);

        bunnyNotifyDaoConfig = daoConfigMap.get(BunnyNotifyDao.class).clone();
        bunnyNotifyDaoConfig.initIdentityScope(type);

        redBagNotifyDbDaoConfig = daoConfigMap.get(RedBagNotifyDbDao.class).clone();
        redBagNotifyDbDaoConfig.initIdentityScope(type);

        starFriendDaoConfig = daoConfigMap.get(StarFriendDao.class).clone();
        starFriendDaoConfig.initIdentityScope(type);

        chatThreadDao = new ChatThreadDao(chatThreadDaoConfig, this);
        chatMessageDao = new ChatMessageDao(chatMessageDaoConfig, this);
        groupInfoDao = new GroupInfoDao(groupInfoDaoConfig, this);
        groupMemberDao = new GroupMemberDao(groupMemberDaoConfig, this);
        duoliaoChatThreadDao = new DuoliaoChatThreadDao(duoliaoChatThreadDaoConfig, this);
        duoliaoChatMessageDao = new DuoliaoChatMessageDao(duoliaoChatMessageDaoConfig, this);
        duoliaoGroupInfoDao = new DuoliaoGroupInfoDao(duoliaoGroupInfoDaoConfig, this);
        duoliaoGroupMemberDao = new DuoliaoGroupMemberDao(duoliaoGroupMemberDaoConfig, this);
        backgroundSettingDao = new BackgroundSettingDao(backgroundSettingDaoConfig, this);
        encryptBunnyDao = new EncryptBunnyDao(encryptBunnyDaoConfig, this);
        bunnyNotifyDao = new BunnyNotifyDao(bunnyNotifyDaoConfig, this);
        redBagNotifyDbDao = new RedBagNotifyDbDao(redBagNotifyDbDaoConfig, this);
        starFriendDao = new StarFriendDao(starFriendDaoConfig, this);

        registerDao(ChatThread.class, chatThreadDao);
        registerDao(ChatMessage.class, chatMessageDao);
        registerDao(GroupInfo.class, groupInfoDao);
        registerDao(GroupMember.class, groupMemberDao);
        registerDao(DuoliaoChatThread.class, duoliaoChatThreadDao);
        registerDao(DuoliaoChatMessage.class, duoliaoChatMessageDao);
        registerDao(DuoliaoGroupInfo.class, duoliaoGroupInfoDao);
        registerDao(DuoliaoGroupMember.class, duoliaoGroupMemberDao);
        registerDao(BackgroundSetting.class, backgroundSettingDao);
        registerDao(EncryptBunny.class, encryptBunnyDao);
        registerDao(BunnyNotify.class, bunnyNotifyDao);
        registerDao(RedBagNotifyDb.class, redBagNotifyDbDao);
        registerDao(StarFriend.class, starFriendDao);
    }
    
    public void clear() {
        chatThreadDaoConfig.getIdentityScope().clear();
        chatMessageDaoConfig.getIdentityScope().clear();
        groupInfoDaoConfig.getIdentityScope().clear();
        groupMemberDaoConfig.getIdentityScope().clear();
        duoliaoChatThreadDaoConfig.getIdentityScope().clear();
        duoliaoChatMessageDaoConfig.getIdentityScope().clear();
        duoliaoGroupInfoDaoConfig.getIdentityScope().clear();
        duoliaoGroupMemberDaoConfig.getIdentityScope().clear();
        backgroundSettingDaoConfig.getIdentityScope().clear();
        encryptBunnyDaoConfig.getIdentityScope().clear();
        bunnyNotifyDaoConfig.getIdentityScope().clear();
        redBagNotifyDbDaoConfig.getIdentityScope().clear();
        starFriendDaoConfig.getIdentityScope().clear();
        synchronized (this) {
            if (conversationDaoConfig != null) {
                conversationDaoConfig.getIdentityScope().clear();
            }
        }
    }

    public ChatThreadDao getChatThreadDao() {
        return chatThreadDao;
    }

    public ChatMessageDao getChatMessageDao() {
        return chatMessageDao;
    }

    public GroupInfoDao getGroupInfoDao() {
        return groupInfoDao;
    }

    public GroupMemberDao getGroupMemberDao() {
        return groupMemberDao;
    }

    public DuoliaoChatThreadDao getDuoliaoChatThreadDao() {
        return duoliaoChatThreadDao;
    }

    public DuoliaoChatMessageDao getDuoliaoChatMessageDao() {
        return duoliaoChatMessageDao;
    }

    public DuoliaoGroupInfoDao getDuoliaoGroupInfoDao() {
        return duoliaoGroupInfoDao;
    }

    public DuoliaoGroupMemberDao getDuoliaoGroupMemberDao() {
        return duoliaoGroupMemberDao;
    }

    public BackgroundSettingDao getBackgroundSettingDao() {
        return backgroundSettingDao;
    }

    public EncryptBunnyDao getEncryptBunnyDao() {
        return encryptBunnyDao;
    }

    public BunnyNotifyDao getBunnyNotifyDao() {
        return bunnyNotifyDao;
    }

    public RedBagNotifyDbDao getRedBagNotifyDbDao() {
        return redBagNotifyDbDao;
    }

    public StarFriendDao getStarFriendDao() {
        return starFriendDao;
    }

    private ConversationDao conversationDao;
    private DaoConfig conversationDaoConfig;

    /**
     * The conversations' DAO (table CONVERSATION). It is not among the DAOs the master registers, so
     * it is made, with its table if missing, on first use and then kept in this session like the
     * others.
     */
    public synchronized ConversationDao getConversationDao() {
        if (conversationDao == null) {
            ConversationDao.createTable(getDatabase(), true);
            conversationDaoConfig = new DaoConfig(getDatabase(), ConversationDao.class);
            conversationDaoConfig.initIdentityScope(IdentityScopeType.Session);
            conversationDao = new ConversationDao(conversationDaoConfig, this);
            registerDao(Conversation.class, conversationDao);
        }
        return conversationDao;
    }

}
