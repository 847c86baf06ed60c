/*
 * Comment commands of the stand-in server (stand-in, not the real service): comments written on a
 * feed are kept in memory with their replies and read back page by page, oldest first; likes of a
 * feed are kept as the set of users who like it.
 */
package com.xiaomi.stubserver;

import com.evteria.live.proto.MitalkComment.ArticleLikeListRequest;
import com.evteria.live.proto.MitalkComment.ArticleLikeListResponse;
import com.evteria.live.proto.MitalkComment.Comment;
import com.evteria.live.proto.MitalkComment.CreateCommentRequest;
import com.evteria.live.proto.MitalkComment.CreateCommentResponse;
import com.evteria.live.proto.MitalkComment.QueryCommentRequest;
import com.evteria.live.proto.MitalkComment.QueryCommentResponse;
import com.evteria.live.proto.MitalkComment.UserInfo;

import com.xiaomi.channel.proto.MiTalkFeedsCommon.ArticleLikeRequest;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.ArticleLikeResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

class CommentCommands {

    /** Answer code when the comment to answer is not known. */
    static final int ERR_NO_PARENT = 1;
    /** Like action that takes a like back; any other action likes. */
    static final int ACTION_CANCEL = 1;
    /** Page size when the request gives none. */
    static final int DEFAULT_LIMIT = 20;
    /** Replies shown under each comment when they are asked for with the comments. */
    static final int SUB_COMMENTS_SHOWN = 3;

    /** One stored comment; parentId is empty for a comment on the feed itself. */
    static class Stored {
        final String commentId;
        final String articleId;
        final String parentId;
        final long createTime;
        final CreateCommentRequest req;
        final long fromUid;

        Stored(String commentId, String articleId, String parentId, long createTime, long fromUid, CreateCommentRequest req) {
            this.commentId = commentId;
            this.articleId = articleId;
            this.parentId = parentId;
            this.createTime = createTime;
            this.fromUid = fromUid;
            this.req = req;
        }
    }

    private final List<Stored> mComments = new ArrayList<>();
    /** Article id to the users who like it, in the order they liked it. */
    private final Map<String, LinkedHashSet<Long>> mLikes = new HashMap<>();
    private final AtomicLong mNextId = new AtomicLong(1);
    private final Store mStore;

    private CommentCommands(Store store) {
        mStore = store;
    }

    static CommentCommands register(final StubServer server) {
        final CommentCommands comments = new CommentCommands(server.store());

        server.register("miliao.comment.create", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                CreateCommentRequest req = CreateCommentRequest.ADAPTER.decode(body);
                long from = UserCommands.target(req.from_uid, session);
                String parent = req.parent_comment_id != null ? req.parent_comment_id : "";
                if (!parent.isEmpty() && comments.find(parent) == null) {
                    return new StubServer.Reply(ERR_NO_PARENT,
                            new CreateCommentResponse.Builder().setErrCode(ERR_NO_PARENT).build().encode());
                }
                Stored stored = comments.add(req.article_id, parent, from, req);
                return new StubServer.Reply(0, new CreateCommentResponse.Builder().setErrCode(0)
                        .setCommentId(stored.commentId).setCreateTime(stored.createTime).build().encode());
            }
        });

        StubServer.Handler query = new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                QueryCommentRequest req = QueryCommentRequest.ADAPTER.decode(body);
                String parent = req.parent_comment_id != null ? req.parent_comment_id : "";
                List<Stored> all = comments.children(req.article_id, parent);
                int index = req.index != null ? Math.max(0, req.index) : 0;
                int limit = req.limit != null && req.limit > 0 ? req.limit : DEFAULT_LIMIT;
                int end = Math.min(all.size(), index + limit);
                boolean withSubs = req.need_sub_comments != null && req.need_sub_comments;
                List<Comment> page = new ArrayList<>();
                for (int i = index; i < end; i++) {
                    page.add(comments.toComment(all.get(i), i + 1, withSubs));
                }
                QueryCommentResponse.Builder rsp = new QueryCommentResponse.Builder().setErrCode(0)
                        .addAllComments(page).setLastIndex((long) end).setHasMore(end < all.size())
                        .setTotal(all.size());
                if (!parent.isEmpty()) {
                    Stored p = comments.find(parent);
                    if (p != null) {
                        rsp.setParentComment(comments.toComment(p, 0, false));
                    }
                }
                return new StubServer.Reply(0, rsp.build().encode());
            }
        };
        server.register("miliao.comment.query", query);
        server.register("miliao.comment.hierarchical_query", query);

        server.register("miliao.comment.article_like", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                ArticleLikeRequest req = ArticleLikeRequest.ADAPTER.decode(body);
                comments.setLike(req.article_id, session.getUuid(),
                        req.action == null || req.action != ACTION_CANCEL);
                return new StubServer.Reply(0, new ArticleLikeResponse.Builder().setErrCode(0).build().encode());
            }
        });
        server.register("miliao.comment.article_like_query", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                ArticleLikeListRequest req = ArticleLikeListRequest.ADAPTER.decode(body);
                List<Long> likers = comments.likers(req.article_id);
                int index = req.index != null ? Math.max(0, req.index) : 0;
                int limit = req.limit != null && req.limit > 0 ? req.limit : DEFAULT_LIMIT;
                int end = Math.min(likers.size(), index + limit);
                List<UserInfo> users = new ArrayList<>();
                for (int i = index; i < end; i++) {
                    users.add(comments.userInfo(likers.get(i), null));
                }
                return new StubServer.Reply(0, new ArticleLikeListResponse.Builder().setErrCode(0)
                        .addAllLikedUsers(users).setLastIndex((long) end).setHasMore(end < likers.size())
                        .build().encode());
            }
        });
        return comments;
    }

    synchronized Stored add(String articleId, String parentId, long from, CreateCommentRequest req) {
        Stored stored = new Stored(String.valueOf(mNextId.getAndIncrement()), articleId, parentId,
                System.currentTimeMillis(), from, req);
        mComments.add(stored);
        return stored;
    }

    synchronized Stored find(String commentId) {
        for (Stored c : mComments) {
            if (c.commentId.equals(commentId)) {
                return c;
            }
        }
        return null;
    }

    /** Comments on the article under parentId (empty: on the article itself), oldest first. */
    synchronized List<Stored> children(String articleId, String parentId) {
        List<Stored> result = new ArrayList<>();
        for (Stored c : mComments) {
            if (c.parentId.equals(parentId) && (articleId == null || articleId.equals(c.articleId))) {
                result.add(c);
            }
        }
        return result;
    }

    synchronized void setLike(String articleId, long uid, boolean like) {
        LinkedHashSet<Long> set = mLikes.get(articleId);
        if (set == null) {
            set = new LinkedHashSet<>();
            mLikes.put(articleId, set);
        }
        if (like) {
            set.add(uid);
        } else {
            set.remove(uid);
        }
    }

    synchronized List<Long> likers(String articleId) {
        LinkedHashSet<Long> set = mLikes.get(articleId);
        return set != null ? new ArrayList<>(set) : new ArrayList<Long>();
    }

    synchronized boolean likes(String articleId, long uid) {
        LinkedHashSet<Long> set = mLikes.get(articleId);
        return set != null && set.contains(uid);
    }

    /** All comments on the article, replies included. */
    synchronized int count(String articleId) {
        int n = 0;
        for (Stored c : mComments) {
            if (c.articleId != null && c.articleId.equals(articleId)) {
                n++;
            }
        }
        return n;
    }

    Comment toComment(Stored c, int floor, boolean withSubs) {
        CreateCommentRequest req = c.req;
        List<Stored> replies = children(c.articleId, c.commentId);
        Comment.Builder b = new Comment.Builder()
                .setCommentId(c.commentId)
                .setArticleId(c.articleId)
                .setFromUser(userInfo(c.fromUid, req.from_nickname))
                .setContent(req.content)
                .setCreateTime(c.createTime)
                .setReplayCnt(replies.size())
                .setLikeCnt(0)
                .setIsLiked(false)
                .setFloorIndex(floor)
                .setToCommentId(req.to_comment_id)
                .setChapterId(req.chapter_id)
                .addAllImages(req.images != null ? req.images : Collections.<String>emptyList());
        if (req.to_uid != null && req.to_uid > 0) {
            b.setToUser(userInfo(req.to_uid, req.to_nickname));
        }
        if (req.comment_data != null) {
            b.setCommentData(req.comment_data);
        }
        if (req.at_uids != null && !req.at_uids.isEmpty()) {
            List<UserInfo> at = new ArrayList<>();
            for (Long uid : req.at_uids) {
                at.add(userInfo(uid, null));
            }
            b.addAllAtUsers(at);
        }
        if (withSubs) {
            List<Comment> subs = new ArrayList<>();
            for (int i = 0; i < replies.size() && i < SUB_COMMENTS_SHOWN; i++) {
                subs.add(toComment(replies.get(i), i + 1, false));
            }
            b.addAllSubComments(subs);
        }
        return b.build();
    }

    UserInfo userInfo(long uid, String fallbackName) {
        UserInfo.Builder b = new UserInfo.Builder().setUid(uid);
        Store.Account a = mStore.byUuid(uid);
        if (a != null) {
            b.setUsername(a.nickname).setAvatar(a.avatar).setSign(a.sign).setGender(a.gender);
        } else if (fallbackName != null) {
            b.setUsername(fallbackName);
        }
        return b.build();
    }
}
