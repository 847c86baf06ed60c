/*
 * State of the stand-in server (stand-in, not the real service): the accounts it knows, their
 * tokens, profiles, online status, relations and settings, kept in memory while it runs.
 */
package com.xiaomi.stubserver;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Store {

    /** Account type of a Mi account (the sign-in SDK's). */
    public static final int TYPE_XIAOMI = 4;

    /** One account and its profile. */
    public static class Account {
        public final long uuid;
        public final int accountType;
        public final String openId;
        public final long createTs;
        public String passToken;
        public String serviceToken;
        public String securityKey;
        public boolean isNew = true;
        public String nickname = "";
        public long avatar;
        public String headImgUrl = "";
        public int gender;
        public String birthday = "";
        public String sign = "";
        public String coverPhoto = "";
        /** The account's own phone number, by which others' uploaded phone books find it. */
        public String phone = "";
        /** Phone numbers this account uploaded from its phone book. */
        public final java.util.Set<String> uploadedContacts = new java.util.LinkedHashSet<>();
        /** Online status by client type, as the clients synced it. */
        public final Map<Integer, Integer> onlineStatus = new LinkedHashMap<>();
        /** Users this account follows, with the time each was followed. */
        public final Map<Long, Long> following = new LinkedHashMap<>();
        /** Users this account blocked, with the time each was blocked. */
        public final Map<Long, Long> blocked = new LinkedHashMap<>();
        /** Remark names this account gave other users. */
        public final Map<Long, String> remarks = new LinkedHashMap<>();
        /** Star friends, with the time each was marked. */
        public final Map<Long, Long> starFriends = new LinkedHashMap<>();
        /** Friend requests this account got and has not accepted: requester, time it expires. */
        public final Map<Long, Long> friendRequests = new LinkedHashMap<>();
        /** People this account took off its friend recommendations, with the source each was recommended from. */
        public final Map<Long, Integer> dismissedRecommends = new LinkedHashMap<>();
        /** Friend labels by name, each with its members in the order added. */
        public final Map<String, java.util.Set<Long>> labels = new LinkedHashMap<>();
        /** User settings by name, as uploaded. */
        public final Map<String, Boolean> settings = new LinkedHashMap<>();
        /** Feed privacy lists by type (1: whose posts this account doesn't see, 2: who doesn't see its posts; FeedPrivacyCommands). */
        public final Map<Integer, java.util.Set<Long>> feedPrivacy = new LinkedHashMap<>();
        /** The account's own password, null until one is set (PasswordCommands). */
        public String password;

        Account(long uuid, int accountType, String openId) {
            this.uuid = uuid;
            this.accountType = accountType;
            this.openId = openId;
            this.createTs = System.currentTimeMillis();
        }

        public boolean hasNickname() {
            return nickname != null && !nickname.isEmpty();
        }

        public boolean hasAvatar() {
            return avatar > 0 || (headImgUrl != null && !headImgUrl.isEmpty());
        }

        public boolean hasGender() {
            return gender > 0;
        }

        public boolean hasBirthday() {
            return birthday != null && !birthday.isEmpty();
        }

        /** The profile the app asks a new account to fill in is complete. */
        public boolean isProfileComplete() {
            return hasNickname() && hasGender();
        }
    }

    /** One-to-one chat messages (ChatCommands). */
    public final ChatStore chat = new ChatStore();
    /** Owners, admins, profiles and dismissal of the groups in chat (GroupCommands). */
    public final GroupStore group = new GroupStore();

    /** One-to-one calls (CallCommands). */
    public final CallCommands.CallStore calls = new CallCommands.CallStore();

    /** The feeds tab's channel list, in tab order (ChannelCommands). */
    public final java.util.List<ChannelCommands.Channel> tabs = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Comics, their tags, the comic channel's blocks and reading progress (ComicCommands). */
    public final ComicCommands.ComicStore comics = new ComicCommands.ComicStore();

    /** Community zones and their members (ZoneCommands). */
    public final ZoneCommands.ZoneStore zones = new ZoneCommands.ZoneStore();

    /** The topics each account follows (TopicCommands). */
    public final TopicCommands.FollowStore topicFollows = new TopicCommands.FollowStore();

    /** The news module's channels and their published news (NewsCommands). */
    public final NewsCommands.NewsStore news = new NewsCommands.NewsStore();

    /** Red packets and their pay status (RedPacketCommands). */
    public final RedPacketCommands.PacketStore redPackets = new RedPacketCommands.PacketStore();

    /** Each account's own stickers (EmoticonCommands). */
    public final EmoticonCommands.StickerStore stickers = new EmoticonCommands.StickerStore();

    /** The sticker mall's packs (EmoticonCommands). */
    public final EmoticonCommands.Mall stickerMall = new EmoticonCommands.Mall();

    /** Quick games and their scores (QuickGameCommands). */
    public final QuickGameCommands.GameStore games = new QuickGameCommands.GameStore();

    /** Reports of users, groups and posts (ReportCommands). */
    public final ReportCommands.ReportStore reports = new ReportCommands.ReportStore();

    /** The groups' join codes (GroupQrCodeCommands). */
    public final GroupQrCodeCommands.QrCodeStore groupQrCodes = new GroupQrCodeCommands.QrCodeStore();

    /** The latest release the version check offers (UpgradeCommands). */
    public final UpgradeCommands.ReleaseStore release = new UpgradeCommands.ReleaseStore();

    /** The hot-fix patch on offer (HotfixCommands). */
    public final HotfixCommands.PatchStore patch = new HotfixCommands.PatchStore();

    /** The codes computers show for signing in by scanning (PcLoginCommands). */
    public final PcLoginCommands.PcCodeStore pcCodes = new PcLoginCommands.PcCodeStore();

    private final SecureRandom mRandom = new SecureRandom();
    private final AtomicLong mNextUuid = new AtomicLong(100001);
    private final Map<Long, Account> mByUuid = new ConcurrentHashMap<>();
    private final Map<String, Account> mByOpenId = new ConcurrentHashMap<>();

    private static String key(int accountType, String openId) {
        return accountType + ":" + openId;
    }

    public Account byUuid(long uuid) {
        return mByUuid.get(uuid);
    }

    /** Every account known, in no particular order. */
    public java.util.Collection<Account> accounts() {
        return mByUuid.values();
    }

    public Account byOpenId(int accountType, String openId) {
        return mByOpenId.get(key(accountType, openId));
    }

    /**
     * The account of this open id, created on its first sign-in.
     */
    public synchronized Account signIn(int accountType, String openId) {
        Account account = byOpenId(accountType, openId);
        if (account == null) {
            account = new Account(mNextUuid.getAndIncrement(), accountType, openId);
            mByUuid.put(account.uuid, account);
            mByOpenId.put(key(accountType, openId), account);
        } else {
            account.isNew = false;
        }
        account.passToken = newToken();
        account.serviceToken = newToken();
        account.securityKey = newToken();
        return account;
    }

    /**
     * Makes a Mi account known in advance, with its nickname as its profile.
     */
    public synchronized Account addMiAccount(long mid, String nickname) {
        Account account = signIn(TYPE_XIAOMI, String.valueOf(mid));
        account.nickname = nickname;
        account.isNew = false;
        return account;
    }

    /**
     * A new service token for the holder of the account's pass token, or null.
     */
    public synchronized Account refreshToken(long uuid, String passToken) {
        Account account = byUuid(uuid);
        if (account == null || passToken == null || !passToken.equals(account.passToken)) {
            return null;
        }
        account.serviceToken = newToken();
        account.securityKey = newToken();
        return account;
    }

    /**
     * Forgets the account (unregistered): its tokens no longer sign in and its open id no longer
     * finds it. The removed account, or null when none has this uuid.
     */
    public synchronized Account remove(long uuid) {
        Account account = mByUuid.remove(uuid);
        if (account != null) {
            mByOpenId.remove(key(account.accountType, account.openId));
        }
        return account;
    }

    String newToken() {
        byte[] bytes = new byte[16];
        mRandom.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
