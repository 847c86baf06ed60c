/*
 * Quick game commands of the stand-in server (stand-in, not the real service): the games it
 * lists and the scores accounts made in them. The games themselves run in the phone's game
 * framework, which reports scores to the real service; here only a test's own call (record)
 * stores a score. "miliao.mifamily.getgamelist" answers the stored games,
 * "miliao.mifamily.getowngameinfo" the caller's best score of the last seven days and of all
 * time, and "miliao.mifamily.getgamescorerank" ranks by the best score of the last seven days:
 * type 1 the caller and the accounts the caller follows, type 3 the caller and one other account.
 * Match games (two players, one wins) are played in the mini game engine, which is not here either:
 * only a test's own call (recordMatch) stores a result. "miliao.minigame.getplayhistory" answers,
 * per opponent and latest first, the caller's wins and losses since the caller last cleared the
 * history ("miliao.minigame.clearplayhistory"); "miliao.minigame.friendrank" ranks the caller and
 * the accounts the caller follows who played the game by their wins in it.
 */
package com.xiaomi.stubserver;

import com.xiaomi.newmiliao.proto.GameInfo;
import com.xiaomi.newmiliao.proto.GetGameListRsp;
import com.xiaomi.newmiliao.proto.GetGameScoreRankReq;
import com.xiaomi.newmiliao.proto.GetGameScoreRankRsp;
import com.xiaomi.newmiliao.proto.GetOwnGameInfoReq;
import com.xiaomi.newmiliao.proto.GetOwnGameInfoRsp;
import com.xiaomi.newmiliao.proto.RankInfo;
import com.xiaomi.channel.proto.GameBusi.ClearPlayHistoryReq;
import com.xiaomi.channel.proto.GameBusi.ClearPlayHistoryRsp;
import com.xiaomi.channel.proto.GameBusi.FriendRankReq;
import com.xiaomi.channel.proto.GameBusi.FriendRankRsp;
import com.xiaomi.channel.proto.GameBusi.GetPlayHistoryReq;
import com.xiaomi.channel.proto.GameBusi.GetPlayHistoryRsp;
import com.xiaomi.channel.proto.GameBusi.HistoryItem;
import com.xiaomi.channel.proto.GameBusi.RankItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QuickGameCommands {

    /** Return code of a request for another account, an unknown game or an unknown rank type. */
    static final int RET_INVALID = 10001;
    static final long WEEK_MS = 7L * 24 * 3600 * 1000;

    /** The listed games and, per game and account, the scores made (score, time). */
    public static class GameStore {
        public final Map<String, GameInfo> games = new LinkedHashMap<>();
        final Map<String, Map<Long, List<long[]>>> scores = new LinkedHashMap<>();

        public synchronized void addGame(GameInfo game) {
            games.put(game.getGameId(), game);
        }

        /** A score the account made at the time, as the game would report it. */
        public synchronized void record(String gameId, long uuid, int score, long time) {
            scores.computeIfAbsent(gameId, k -> new LinkedHashMap<>()).computeIfAbsent(uuid, k -> new ArrayList<>())
                    .add(new long[] {score, time});
        }

        /** The account's best score made since the time (0 when none). */
        synchronized int best(String gameId, long uuid, long since) {
            long best = 0;
            for (long[] s : scores.getOrDefault(gameId, new LinkedHashMap<>()).getOrDefault(uuid, new ArrayList<>())) {
                if (s[1] >= since) {
                    best = Math.max(best, s[0]);
                }
            }
            return (int) best;
        }

        synchronized boolean played(String gameId, long uuid) {
            return scores.getOrDefault(gameId, new LinkedHashMap<>()).containsKey(uuid);
        }

        /** Match results (game id, winner, loser) in the order played, and how many there were when each account cleared its history. */
        final List<long[]> matches = new ArrayList<>();
        final Map<Long, Integer> historyClearedAt = new LinkedHashMap<>();

        /** A match of the game that the winner just won against the loser, as the game would report it. */
        public synchronized void recordMatch(int gameId, long winner, long loser) {
            matches.add(new long[] {gameId, winner, loser});
        }

        /** Per opponent, latest match first: {opponent, wins, losses} of the account since it last cleared. */
        synchronized List<long[]> history(long uuid) {
            Map<Long, long[]> byRival = new LinkedHashMap<>();
            for (int i = matches.size() - 1; i >= historyClearedAt.getOrDefault(uuid, 0); i--) {
                long[] m = matches.get(i);
                if (m[1] == uuid || m[2] == uuid) {
                    long rival = m[1] == uuid ? m[2] : m[1];
                    byRival.computeIfAbsent(rival, k -> new long[] {rival, 0, 0})[m[1] == uuid ? 1 : 2]++;
                }
            }
            return new ArrayList<>(byRival.values());
        }

        /** The account's wins in the game, or -1 when it never played it. */
        synchronized long wins(int gameId, long uuid) {
            long wins = -1;
            for (long[] m : matches) {
                if (m[0] == gameId && (m[1] == uuid || m[2] == uuid)) {
                    wins = Math.max(wins, 0) + (m[1] == uuid ? 1 : 0);
                }
            }
            return wins;
        }
    }

    static void register(final StubServer server) {
        final Store store = server.store();
        final GameStore games = store.games;

        server.register("miliao.mifamily.getgamelist", (session, body) -> {
            synchronized (games) {
                return new StubServer.Reply(0, new GetGameListRsp.Builder().setRetCode(0).setShowActionUrl(false)
                        .addAllInfos(new ArrayList<>(games.games.values())).build().encode());
            }
        });

        server.register("miliao.mifamily.getowngameinfo", (session, body) -> {
            GetOwnGameInfoReq req = GetOwnGameInfoReq.ADAPTER.decode(body);
            if (!ChatCommands.isSelf(req.uuid, session) || !games.games.containsKey(req.gameId)) {
                return new StubServer.Reply(0, new GetOwnGameInfoRsp.Builder().setRetCode(RET_INVALID).build().encode());
            }
            long me = session.getUuid();
            return new StubServer.Reply(0, new GetOwnGameInfoRsp.Builder().setRetCode(0)
                    .setMaxWeekScore(games.best(req.gameId, me, System.currentTimeMillis() - WEEK_MS))
                    .setMaxHistoryScore(games.best(req.gameId, me, 0)).build().encode());
        });

        server.register("miliao.mifamily.getgamescorerank", (session, body) -> {
            GetGameScoreRankReq req = GetGameScoreRankReq.ADAPTER.decode(body);
            long me = session.getUuid();
            Store.Account self = store.byUuid(me);
            int type = req.type != null ? req.type : 0;
            if (!ChatCommands.isSelf(req.uuid, session) || self == null || !games.games.containsKey(req.gameId)
                    || (type != 1 && !(type == 3 && req.targetUid != null && store.byUuid(req.targetUid) != null))) {
                return new StubServer.Reply(0, new GetGameScoreRankRsp.Builder().setRetCode(RET_INVALID).build().encode());
            }
            Set<Long> players = new LinkedHashSet<>();
            players.add(me);
            if (type == 1) {
                players.addAll(self.following.keySet());
            } else {
                players.add(req.targetUid);
            }
            long since = System.currentTimeMillis() - WEEK_MS;
            List<RankInfo> ranked = new ArrayList<>();
            for (long uuid : players) {
                Store.Account a = store.byUuid(uuid);
                if (a != null && (uuid == me || games.played(req.gameId, uuid))) {
                    ranked.add(new RankInfo.Builder().setUuid(uuid).setNickname(a.nickname).setAvatar(a.avatar)
                            .setGameScore(games.best(req.gameId, uuid, since)).build());
                }
            }
            ranked.sort((x, y) -> Integer.compare(y.gameScore, x.gameScore));
            int own = 0;
            for (int i = 0; i < ranked.size(); i++) {
                if (ranked.get(i).uuid == me) {
                    own = i + 1;
                }
            }
            return new StubServer.Reply(0, new GetGameScoreRankRsp.Builder().setRetCode(0)
                    .setGameInfo(games.games.get(req.gameId)).addAllList(ranked).setOwnRank(own)
                    .setOwnInfo(ranked.get(own - 1)).build().encode());
        });

        server.register("miliao.minigame.getplayhistory", (session, body) -> {
            GetPlayHistoryReq req = GetPlayHistoryReq.ADAPTER.decode(body);
            Store.Account self = store.byUuid(session.getUuid());
            if (!ChatCommands.isSelf(req.uuid, session) || self == null) {
                return new StubServer.Reply(0, new GetPlayHistoryRsp.Builder().setRetCode(RET_INVALID).build().encode());
            }
            List<HistoryItem> items = new ArrayList<>();
            for (long[] h : games.history(self.uuid)) {
                Store.Account rival = store.byUuid(h[0]);
                if (rival != null) {
                    items.add(new HistoryItem.Builder().setRivalUuid(rival.uuid).setNick(rival.nickname)
                            .setAvatar(rival.avatar).setGender(rival.gender).setBirthday(rival.birthday)
                            .setWin((int) h[1]).setLose((int) h[2])
                            .setIsFollow(self.following.containsKey(rival.uuid) ? 2 : 0).build());
                }
            }
            return new StubServer.Reply(0, new GetPlayHistoryRsp.Builder().setRetCode(0).addAllHistoryItem(items)
                    .build().encode());
        });

        server.register("miliao.minigame.clearplayhistory", (session, body) -> {
            ClearPlayHistoryReq req = ClearPlayHistoryReq.ADAPTER.decode(body);
            if (!ChatCommands.isSelf(req.uuid, session)) {
                return new StubServer.Reply(0, new ClearPlayHistoryRsp.Builder().setRetCode(RET_INVALID).build().encode());
            }
            synchronized (games) {
                games.historyClearedAt.put(session.getUuid(), games.matches.size());
            }
            return new StubServer.Reply(0, new ClearPlayHistoryRsp.Builder().setRetCode(0).build().encode());
        });

        server.register("miliao.minigame.friendrank", (session, body) -> {
            FriendRankReq req = FriendRankReq.ADAPTER.decode(body);
            Store.Account self = store.byUuid(session.getUuid());
            if (!ChatCommands.isSelf(req.uuid, session) || self == null || req.gameId == null) {
                return new StubServer.Reply(0, new FriendRankRsp.Builder().setRetCode(RET_INVALID).build().encode());
            }
            Set<Long> players = new LinkedHashSet<>();
            players.add(self.uuid);
            players.addAll(self.following.keySet());
            List<RankItem> ranked = new ArrayList<>();
            for (long uuid : players) {
                Store.Account a = store.byUuid(uuid);
                long wins = games.wins(req.gameId, uuid);
                if (a != null && wins >= 0) {
                    ranked.add(new RankItem.Builder().setUuid(uuid).setNick(a.nickname).setAvatar(a.avatar)
                            .setScore(wins).build());
                }
            }
            ranked.sort((x, y) -> Long.compare(y.score, x.score));
            return new StubServer.Reply(0, new FriendRankRsp.Builder().setRetCode(0).addAllRankItem(ranked)
                    .build().encode());
        });
    }
}
