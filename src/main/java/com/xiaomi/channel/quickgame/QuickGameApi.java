/*
 * Static helpers behind the quick-game screens. They include the checks that decide whether a game
 * can be launched, intent launchers for a game schema and for the framework package's app store
 * page, and requests sent through ProtoRequestSender. Each request method builds a request
 * carrying the current user's uid and sends it under one of the CMD_ command names. It then turns
 * the returned response into a plain model through the nested fromPb converters. These converters
 * return null when the response is null or its retCode is not 0.
 */
package com.xiaomi.channel.quickgame;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.utils.ClickUtils;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.communication.chat.common.message.QuickGameMessageItem;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.main.R;
import com.xiaomi.channel.proto.MiTalkChatMessage.QuickGameMessage;
import com.xiaomi.newmiliao.proto.GameInfo;
import com.xiaomi.newmiliao.proto.GetGameListReq;
import com.xiaomi.newmiliao.proto.GetGameListRsp;
import com.xiaomi.newmiliao.proto.GetGameScoreRankReq;
import com.xiaomi.newmiliao.proto.GetGameScoreRankRsp;
import com.xiaomi.newmiliao.proto.GetOwnGameInfoReq;
import com.xiaomi.newmiliao.proto.GetOwnGameInfoRsp;
import com.xiaomi.newmiliao.proto.RankInfo;

import java.util.ArrayList;

public class QuickGameApi {

    public static final String TAG = "QuickGameApi";

    public static final String MIUI_HYBRID_PACKAGE_NAME = "com.miui.hybrid";
    public static final String QUICK_GAME_MAIN = "com.miui.hybrid://hybrid.xiaomi.com/app/aucarniegamer.mi/?channel=meng_1441_77_android&__DSP__=true";
    public static final String HYBRID_APP_STORE_LINK = "market://details?id=com.miui.hybrid";
    public static final long QUICK_GAME_MAIN_MIN_SUPPORT_VERSION = 10500002;

    public static final String CMD_GET_GAME_LIST = "miliao.mifamily.getgamelist";
    public static final String CMD_GET_GAME_RANK = "miliao.mifamily.getgamescorerank";
    public static final String CMD_GET_OWN_GAME_INFO = "miliao.mifamily.getowngameinfo";

    public static boolean checkSystem() {
        return ClickUtils.isMiuiRom();
    }

    public static boolean checkReadSystemAccountPermission() {
        return PermissionUtils.checkReadPhoneContacts(GlobalData.getApplication());
    }

    /**
     * An account counts only when the login account string is non-empty and made only of digits.
     * For example, "12345" passes, while "abc" and an empty string fail.
     */
    public static boolean checkHasAccount() {
        String loginAccount = ClickUtils.getLoginAccount();
        return !TextUtils.isEmpty(loginAccount) && TextUtils.isDigitsOnly(loginAccount);
    }

    /**
     * Compares the login account text with the decimal string of the current user's room id from
     * UserInfoManager2. An empty login account always gives false.
     */
    public static boolean checkSameAccount() {
        String loginAccount = ClickUtils.getLoginAccount();
        if (TextUtils.isEmpty(loginAccount)) {
            return false;
        }
        return loginAccount.equals(String.valueOf(UserInfoManager2.getInstance().getRoomId()));
    }

    /**
     * Reads the installed versionCode of the hybrid package and returns true only when it is at
     * least minSupportVersion. For example, a minimum of 10500002 against an installed 10500001
     * gives false. A package that is not installed throws NameNotFoundException, which is logged
     * and turned into false.
     */
    public static boolean checkFramework(long minSupportVersion) {
        try {
            PackageInfo info = GlobalData.getApplication().getPackageManager().getPackageInfo(MIUI_HYBRID_PACKAGE_NAME, 0);
            if (info == null) {
                return false;
            }
            return info.versionCode >= minSupportVersion;
        } catch (PackageManager.NameNotFoundException e) {
            MyLog.d(TAG, MIUI_HYBRID_PACKAGE_NAME + " not installed");
            return false;
        }
    }

    /**
     * Any exception from startActivity, such as no app handling the schema's URI, is caught and
     * shown as a toast. Callers still carry on afterwards; for example, the ranking screen
     * finishes anyway.
     */
    public static void openGame(Context context, String schema) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(schema));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper2.showResId(R.string.enter_game_failed);
        }
    }

    /**
     * Uses the same catch-and-toast pattern as openGame, but opens the fixed store link for the
     * framework package.
     */
    public static void openAppStoreForFramework(Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(HYBRID_APP_STORE_LINK));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper2.showResId(R.string.operate_failed);
        }
    }

    /**
     * Returns the response directly, so callers wait for the server; a failed request gives null
     * through GameListModel.fromPb.
     */
    public static GameListModel getQuickGameList() {
        GetGameListReq req = new GetGameListReq(UserInfoManager2.getInstance().getUid());
        GetGameListRsp rsp = ProtoRequestSender.sendRequest(req, CMD_GET_GAME_LIST, GetGameListRsp.ADAPTER);
        return GameListModel.fromPb(rsp);
    }

    /**
     * Returns null when the response is missing or its retCode is not 0. Otherwise it returns the
     * weekly best and the all-time best scores.
     */
    public static MyGameInfo getMyRank(String gameId) {
        GetOwnGameInfoReq req = new GetOwnGameInfoReq(UserInfoManager2.getInstance().getUid(), gameId);
        GetOwnGameInfoRsp rsp = ProtoRequestSender.sendRequest(req, CMD_GET_OWN_GAME_INFO, GetOwnGameInfoRsp.ADAPTER);
        if (rsp != null && rsp.retCode == 0) {
            return new MyGameInfo(rsp.getMaxWeekScore(), rsp.getMaxHistoryScore());
        }
        return null;
    }

    // Type 3 compares against a single user, type 2 ranks within a group.
    public static GameRankInfo getGameRank(int type, String gameId, long uid) {
        GetGameScoreRankReq.Builder builder = new GetGameScoreRankReq.Builder()
                .setUuid(UserInfoManager2.getInstance().getUid())
                .setGameId(gameId)
                .setType(type);
        if (type == 3) {
            builder.setTargetUid(uid);
        } else if (type == 2) {
            builder.setGroupId(uid);
        }
        GetGameScoreRankRsp rsp = ProtoRequestSender.sendRequest(builder.build(), CMD_GET_GAME_RANK, GetGameScoreRankRsp.ADAPTER);
        return GameRankInfo.fromPb(rsp);
    }

    /**
     * Builds a local chat message item from the game's id, name and icon. The current time is read
     * twice, once for the message id and once for the send time. The sender is the current uid,
     * while the recipient 1L and target type 1 are fixed.
     */
    public static QuickGameMessageItem convert(QuickGameModel item) {
        QuickGameMessageItem messageItem = new QuickGameMessageItem();
        messageItem.setQuickGame(new QuickGameMessage.Builder()
                .setId(item.gameId)
                .setName(item.name)
                .setIcon(item.iconUrl)
                .build());
        messageItem.setMsgId(System.currentTimeMillis());
        messageItem.setSendTime(System.currentTimeMillis());
        messageItem.setFromUserId(UserInfoManager2.getInstance().getUid());
        messageItem.setToUserId(1L);
        messageItem.setMsgTargetType(1);
        return messageItem;
    }

    public static class GameListModel {

        public long minVersion;
        public String schema;
        public boolean show;
        public ArrayList<QuickGameModel> models;

        public GameListModel(long minVersion, String schema, boolean show, ArrayList<QuickGameModel> models) {
            this.minVersion = minVersion;
            this.schema = schema;
            this.show = show;
            this.models = models;
        }

        /**
         * Converts every GameInfo in server order, so an empty server list gives an empty list
         * rather than null. The min version goes through intValue before it is widened to long.
         */
        public static GameListModel fromPb(GetGameListRsp rsp) {
            if (rsp == null || rsp.retCode != 0) {
                return null;
            } else {
                ArrayList<QuickGameModel> models = new ArrayList<QuickGameModel>();
                for (GameInfo info : rsp.getInfosList()) {
                    models.add(QuickGameModel.fromPb(info));
                }
                return new GameListModel(rsp.getMinVersion().intValue(), rsp.getActionUrl(), rsp.getShowActionUrl(), models);
            }
        }
    }


    public static class QuickGameModel {

        public String gameId;
        public String name;
        public String detail;
        public String iconUrl;
        public String gameBgUrl;
        public String schema;
        public long minSupportVersion;

        public QuickGameModel(String gameId, String name, String detail, String iconUrl, String gameBgUrl, String schema, long minSupportVersion) {
            this.gameId = gameId;
            this.name = name;
            this.detail = detail;
            this.iconUrl = iconUrl;
            this.gameBgUrl = gameBgUrl;
            this.schema = schema;
            this.minSupportVersion = minSupportVersion;
        }

        public static QuickGameModel fromPb(GameInfo info) {
            return new QuickGameModel(info.getGameId(), info.getName(), info.getDesc(), info.getIconUrl(), info.getCoverPhoto(), info.getSchema(), info.getMinVersion().intValue());
        }
    }

    public static class GameRankInfo {

        public QuickGameModel gameModel;
        public ArrayList<GameRankModel> rankModels;
        public GameRankModel myRank;

        public GameRankInfo(QuickGameModel gameModel, ArrayList<GameRankModel> rankModels, GameRankModel myRank) {
            this.gameModel = gameModel;
            this.rankModels = rankModels;
            this.myRank = myRank;
        }

        /**
         * Each list entry's rank comes from its position, but the user's own rank comes from the
         * server's own-rank field. myRank is null when GameRankModel.fromPb receives no own info.
         */
        public static GameRankInfo fromPb(GetGameScoreRankRsp rsp) {
            if (rsp == null || rsp.retCode != 0) {
                return null;
            } else {
                ArrayList<GameRankModel> rankModels = new ArrayList<GameRankModel>();
                // Ranks start at 1 in list order.
                for (int i = 0; i < rsp.getListList().size(); i++) {
                    rankModels.add(GameRankModel.fromPb(rsp.getListList().get(i), i + 1));
                }
                return new GameRankInfo(QuickGameModel.fromPb(rsp.getGameInfo()), rankModels, GameRankModel.fromPb(rsp.getOwnInfo(), rsp.getOwnRank()));
            }
        }
    }

    /**
     * One leaderboard entry. avatar is a numeric value that is passed, together with uid, to
     * AvatarUtils.loadAvatar.
     */
    public static class GameRankModel {

        public long uid;
        public long avatar;
        public String nickname;
        public int score;
        public int rank;

        public GameRankModel(long uid, long avatar, String nickname, int score, int rank) {
            this.uid = uid;
            this.avatar = avatar;
            this.nickname = nickname;
            this.score = score;
            this.rank = rank;
        }

        /**
         * Null input gives null, which is why callers such as GameRankViewHolder.bind check for
         * null.
         */
        public static GameRankModel fromPb(RankInfo rankInfo, int rank) {
            if (rankInfo == null) {
                return null;
            }
            return new GameRankModel(rankInfo.getUuid(), rankInfo.getAvatar(), rankInfo.getNickname(), rankInfo.getGameScore(), rank);
        }
    }

    /**
     * The weekly best and all-time best scores returned by getMyRank.
     */
    public static class MyGameInfo {
        public int weekMax;
        public int maxScore;

        public MyGameInfo(int weekMax, int maxScore) {
            this.weekMax = weekMax;
            this.maxScore = maxScore;
        }
    }
}
