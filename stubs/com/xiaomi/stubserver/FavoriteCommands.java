/*
 * Favourite commands of the stand-in server (stand-in, not the real service): each account's
 * favourites (id, type and the time the client gave) are kept in memory and pulled back newest
 * first, a page at a time, with each post's title, text and poster read from the feeds posted so
 * far (FeedCommands); a favourite whose post is gone reads as deleted by its author.
 */
package com.xiaomi.stubserver;

import com.xiaomi.miliao.comment.pb.MiliaoCollect.AddFavoritesRequest;
import com.xiaomi.miliao.comment.pb.MiliaoCollect.AddFavoritesResponse;
import com.xiaomi.miliao.comment.pb.MiliaoCollect.CancelFavoritesRequest;
import com.xiaomi.miliao.comment.pb.MiliaoCollect.CancelFavoritesResponse;
import com.xiaomi.miliao.comment.pb.MiliaoCollect.CancelMultiFavoritesRequest;
import com.xiaomi.miliao.comment.pb.MiliaoCollect.CancelMultiFavoritesResponse;
import com.xiaomi.miliao.comment.pb.MiliaoCollect.FavStatus;
import com.xiaomi.miliao.comment.pb.MiliaoCollect.FavoritesBase;
import com.xiaomi.miliao.comment.pb.MiliaoCollect.FavoritesDetail;
import com.xiaomi.miliao.comment.pb.MiliaoCollect.FavoritesInfo;
import com.xiaomi.miliao.comment.pb.MiliaoCollect.PullFavoritesRequest;
import com.xiaomi.miliao.comment.pb.MiliaoCollect.PullFavoritesResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FavoriteCommands {

    /** Answer code when the favourite names no id. */
    static final int RET_BAD_REQUEST = 1;
    /** Answer code when the post to favourite does not exist (any more). */
    static final int RET_NO_FEED = FeedCommands.RET_FEED_DELETED;
    /** Page size when the request gives none. */
    static final int DEFAULT_LIMIT = 10;

    /** One favourite of an account. */
    static class Favorite {
        final String favId;
        final int favType;
        final long favTs;

        Favorite(String favId, int favType, long favTs) {
            this.favId = favId;
            this.favType = favType;
            this.favTs = favTs;
        }
    }

    /** Account to its favourites, in the order added. */
    private final Map<Long, List<Favorite>> mFavorites = new HashMap<>();
    private final FeedCommands mFeeds;

    private FavoriteCommands(FeedCommands feeds) {
        mFeeds = feeds;
    }

    static FavoriteCommands register(final StubServer server, FeedCommands feeds) {
        final FavoriteCommands favorites = new FavoriteCommands(feeds);

        server.register("miliao.fav.addFavInfo", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                AddFavoritesRequest req = AddFavoritesRequest.ADAPTER.decode(body);
                int code = favorites.add(UserCommands.target(req.uid, session), req.base,
                        req.fav_ts != null && req.fav_ts > 0 ? req.fav_ts : System.currentTimeMillis());
                return new StubServer.Reply(code, new AddFavoritesResponse.Builder().setRet(code).build().encode());
            }
        });
        server.register("miliao.fav.cancelFavInfo", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                CancelFavoritesRequest req = CancelFavoritesRequest.ADAPTER.decode(body);
                int code = favorites.cancel(UserCommands.target(req.uid, session), req.base);
                return new StubServer.Reply(code, new CancelFavoritesResponse.Builder().setRet(code).build().encode());
            }
        });
        server.register("miliao.fav.cancelMultiFavInfo", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                CancelMultiFavoritesRequest req = CancelMultiFavoritesRequest.ADAPTER.decode(body);
                long uid = UserCommands.target(req.uid, session);
                int code = 0;
                for (FavoritesBase base : req.base) {
                    code = Math.max(code, favorites.cancel(uid, base));
                }
                return new StubServer.Reply(code, new CancelMultiFavoritesResponse.Builder().setRet(code).build().encode());
            }
        });
        server.register("miliao.fav.pullFavInfo", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                PullFavoritesRequest req = PullFavoritesRequest.ADAPTER.decode(body);
                long uid = UserCommands.target(req.uid, session);
                long before = req.pull_ts != null && req.pull_ts > 0 ? req.pull_ts : Long.MAX_VALUE;
                int limit = req.limit != null && req.limit > 0 ? req.limit : DEFAULT_LIMIT;
                Integer type = Boolean.TRUE.equals(req.use_type) ? req.fav_type : null;
                List<FavoritesInfo> page = new ArrayList<>();
                long next = 0;
                for (Favorite favorite : favorites.newestFirst(uid)) {
                    if (page.size() >= limit) {
                        break;
                    }
                    if (favorite.favTs < before && (type == null || type == favorite.favType)) {
                        page.add(favorites.info(favorite));
                        next = favorite.favTs;
                    }
                }
                return new StubServer.Reply(0, new PullFavoritesResponse.Builder().setRet(0).setPullTs(next)
                        .addAllInfos(page).build().encode());
            }
        });
        return favorites;
    }

    synchronized int add(long uid, FavoritesBase base, long ts) {
        if (base == null || base.fav_id == null || base.fav_id.isEmpty()) {
            return RET_BAD_REQUEST;
        }
        if (mFeeds.find(base.fav_id) == null) {
            return RET_NO_FEED;
        }
        List<Favorite> list = mFavorites.computeIfAbsent(uid, k -> new ArrayList<>());
        list.removeIf(f -> f.favId.equals(base.fav_id));
        list.add(new Favorite(base.fav_id, base.fav_type != null ? base.fav_type : 0, ts));
        return 0;
    }

    /** Takes the favourite back; one not held is taken back already. */
    synchronized int cancel(long uid, FavoritesBase base) {
        if (base == null || base.fav_id == null || base.fav_id.isEmpty()) {
            return RET_BAD_REQUEST;
        }
        List<Favorite> list = mFavorites.get(uid);
        if (list != null) {
            list.removeIf(f -> f.favId.equals(base.fav_id));
        }
        return 0;
    }

    synchronized boolean holds(long uid, String favId) {
        List<Favorite> list = mFavorites.get(uid);
        return list != null && list.stream().anyMatch(f -> f.favId.equals(favId));
    }

    synchronized long count(String favId) {
        long count = 0;
        for (List<Favorite> list : mFavorites.values()) {
            count += list.stream().filter(f -> f.favId.equals(favId)).count();
        }
        return count;
    }

    private synchronized List<Favorite> newestFirst(long uid) {
        List<Favorite> list = new ArrayList<>(mFavorites.getOrDefault(uid, new ArrayList<>()));
        list.sort((a, b) -> Long.compare(b.favTs, a.favTs));
        return list;
    }

    /** The favourite with its post's title, text and poster as they are now. */
    private FavoritesInfo info(Favorite favorite) {
        FavoritesInfo.Builder info = new FavoritesInfo.Builder()
                .setBase(new FavoritesBase.Builder().setFavId(favorite.favId).setFavType(favorite.favType).build())
                .setFavTs(favorite.favTs);
        FeedCommands.Feed feed = mFeeds.find(favorite.favId);
        if (feed == null) {
            return info.setFavStatus(FavStatus.AUTHOR_DEL.getValue())
                    .setDetail(new FavoritesDetail.Builder().build()).build();
        }
        Store.Account owner = mFeeds.account(feed.ownerId);
        StringBuilder text = new StringBuilder();
        ChannelCommands.readText(feed, new ArrayList<>(), text);
        return info.setFavStatus(FavStatus.USER_ADD_FAV.getValue())
                .setDetail(new FavoritesDetail.Builder().setUploaderId(feed.ownerId)
                        .setUploaderNick(owner != null ? owner.nickname : "")
                        .setTitle(feed.req.feed_title != null ? feed.req.feed_title : "")
                        .setPostTime(feed.createTime).setText(text.toString()).build())
                .build();
    }
}
