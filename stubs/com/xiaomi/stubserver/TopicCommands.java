/*
 * Topic commands of the stand-in server (stand-in, not the real service): a topic is a label that
 * posted feeds carry (CreateFeedReq.label, its id and name); its page's head (name, number of
 * posts and of posters) and its list of posts, newest first or most liked first, are read from the
 * feeds posted so far (FeedCommands) that the viewer may see. A topic no such feed carries is
 * unknown. An account follows and unfollows known topics; the topics it follows are kept
 * (FollowStore) and listed back to it.
 */
package com.xiaomi.stubserver;

import com.xiaomi.channel.proto.MiTalkFeedsCommon.CommonFeed;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCommonText;
import com.xiaomi.channel.proto.MiTalkFeedsList.FocusTopicReq;
import com.xiaomi.channel.proto.MiTalkFeedsList.FocusTopicRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetFocusTopicReq;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetFocusTopicRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetMixTagInfoReq;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetMixTagInfoRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetTagMixListReq;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetTagMixListRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.MixTagInfo;
import com.xiaomi.channel.proto.MiTalkFeedsList.PageParam;
import com.xiaomi.channel.proto.MiTalkFeedsList.UpdateTopicViewInfoReq;
import com.xiaomi.channel.proto.MiTalkFeedsList.UpdateTopicViewInfoRsp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okio.ByteString;

public class TopicCommands {

    /** The topics each account follows, by id, with their names, in the order followed. */
    public static class FollowStore {
        private final Map<Long, Map<Integer, String>> mFollowed = new LinkedHashMap<>();

        /** The names of the topics the account follows. */
        public synchronized List<String> of(long uuid) {
            Map<Integer, String> topics = mFollowed.get(uuid);
            return topics == null ? new ArrayList<>() : new ArrayList<>(topics.values());
        }

        synchronized Map<Integer, String> topics(long uuid) {
            return mFollowed.computeIfAbsent(uuid, k -> new LinkedHashMap<>());
        }
    }

    /** Answer code of a topic no visible feed carries. */
    static final int RET_NO_TOPIC = 1;
    /** Sort of the topic's list: most liked first (the page's "hot" tab); others are newest first. */
    static final int SORT_HOT = 1;
    /** Posts per page when the request gives no limit. */
    static final int DEFAULT_LIMIT = 10;

    private final FeedCommands mFeeds;

    private TopicCommands(FeedCommands feeds) {
        mFeeds = feeds;
    }

    static void register(final StubServer server, FeedCommands feeds) {
        final TopicCommands topics = new TopicCommands(feeds);

        server.register("miliao.feed.mixtaginfo", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                GetMixTagInfoReq req = GetMixTagInfoReq.ADAPTER.decode(body);
                List<FeedCommands.Feed> posts = topics.posts(req.tag_id, req.tag_name, UserCommands.target(null, session));
                if (posts.isEmpty()) {
                    return new StubServer.Reply(RET_NO_TOPIC, new GetMixTagInfoRsp.Builder().setRet(RET_NO_TOPIC).build().encode());
                }
                FDCommonText label = label(posts.get(0), req.tag_id, req.tag_name);
                Set<Long> posters = new HashSet<>();
                for (FeedCommands.Feed feed : posts) {
                    posters.add(feed.ownerId);
                }
                MixTagInfo.Builder info = new MixTagInfo.Builder().setTagId(label.tid).setTagName(label.text)
                        .setBroadcastNum((long) posts.size()).setPartNum((long) posters.size());
                if (label.icon_url != null) {
                    info.setIconUrl(label.icon_url);
                }
                return new StubServer.Reply(0, new GetMixTagInfoRsp.Builder().setRet(0).setMixTagInfo(info.build()).build().encode());
            }
        });

        server.register("miliao.feed.tagmix", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                GetTagMixListReq req = GetTagMixListReq.ADAPTER.decode(body);
                long viewer = UserCommands.target(req.uid, session);
                return page(topics.mFeeds, req, topics.posts(req.tag_id, req.tag_name, viewer),
                        req.sort_type != null && req.sort_type == SORT_HOT, viewer);
            }
        });

        final FollowStore follows = server.store().topicFollows;
        server.register("miliao.feed.focusTopic", (session, body) -> {
            FocusTopicReq req = FocusTopicReq.ADAPTER.decode(body);
            long uuid = UserCommands.target(req.uuid, session);
            List<FeedCommands.Feed> posts = topics.posts(req.tagId, req.tagName, uuid);
            if (posts.isEmpty()) {
                return new StubServer.Reply(RET_NO_TOPIC, new FocusTopicRsp.Builder().setRetCode(RET_NO_TOPIC).build().encode());
            }
            FDCommonText label = label(posts.get(0), req.tagId, req.tagName);
            synchronized (follows) {
                if (req.opeType != null && req.opeType == 1) {
                    follows.topics(uuid).remove(label.tid);
                } else {
                    follows.topics(uuid).put(label.tid, label.text);
                }
            }
            return new StubServer.Reply(0, new FocusTopicRsp.Builder().setRetCode(0).build().encode());
        });

        server.register("miliao.feed.getFocusTopics", (session, body) -> {
            GetFocusTopicReq req = GetFocusTopicReq.ADAPTER.decode(body);
            long uuid = UserCommands.target(req.uuid, session);
            List<MixTagInfo> infos = new ArrayList<>();
            synchronized (follows) {
                for (Map.Entry<Integer, String> topic : follows.topics(uuid).entrySet()) {
                    infos.add(new MixTagInfo.Builder().setTagId(topic.getKey()).setTagName(topic.getValue())
                            .setIsFocus(true).build());
                }
            }
            return new StubServer.Reply(0, new GetFocusTopicRsp.Builder().setRetCode(0).addAllTagInfos(infos).build().encode());
        });

        server.register("miliao.feed.updateTopicViewInfo", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                UpdateTopicViewInfoReq req = UpdateTopicViewInfoReq.ADAPTER.decode(body);
                // Visits are not counted anywhere; the answer only says whether the topic is known.
                int code = topics.posts(req.tagId, req.tagName, UserCommands.target(req.uuid, session)).isEmpty() ? RET_NO_TOPIC : 0;
                return new StubServer.Reply(code, new UpdateTopicViewInfoRsp.Builder().setRetCode(code).build().encode());
            }
        });
    }

    /** The feeds the viewer may see that carry the topic (by its id, or by its name when no id is given), newest first. */
    private List<FeedCommands.Feed> posts(Integer tagId, String tagName, long viewer) {
        List<FeedCommands.Feed> result = new ArrayList<>();
        for (FeedCommands.Feed feed : mFeeds.publicFor(viewer)) {
            if (label(feed, tagId, tagName) != null) {
                result.add(feed);
            }
        }
        return result;
    }

    /** The feed's label that names the topic, or null. */
    private static FDCommonText label(FeedCommands.Feed feed, Integer tagId, String tagName) {
        for (FDCommonText label : feed.req.label) {
            boolean byId = tagId != null && tagId != 0;
            if (byId ? tagId.equals(label.tid) : tagName != null && tagName.equals(label.text)) {
                return label;
            }
        }
        return null;
    }

    /**
     * A page of the posts of the types asked for, the most liked first when asked (stable: equally
     * liked posts keep their order), as a tag list answer. Topics and zones answer with it.
     */
    static StubServer.Reply page(FeedCommands feeds, GetTagMixListReq req, List<FeedCommands.Feed> all,
                                 boolean byLikes, long viewer) throws java.io.IOException {
        List<FeedCommands.Feed> posts = new ArrayList<>();
        for (FeedCommands.Feed feed : all) {
            if (req.feed_type.isEmpty() || req.feed_type.contains(feed.req.feed_type)) {
                posts.add(feed);
            }
        }
        if (byLikes) {
            posts.sort((a, b) -> Long.compare(feeds.likeCount(b.feedId), feeds.likeCount(a.feedId)));
        }
        int start = 0;
        if (req.cursor != null && req.cursor.size() > 0) {
            PageParam param = PageParam.ADAPTER.decode(req.cursor);
            start = param.start != null ? Math.max(0, param.start) : 0;
        }
        int limit = req.limit != null && req.limit > 0 ? req.limit : DEFAULT_LIMIT;
        int end = Math.min(posts.size(), start + limit);
        List<CommonFeed> page = new ArrayList<>();
        for (int i = start; i < end; i++) {
            page.add(feeds.toCommonFeed(posts.get(i), viewer));
        }
        PageParam next = new PageParam.Builder().setStart(end).setLimit(limit).setTotal(posts.size()).build();
        return new StubServer.Reply(0, new GetTagMixListRsp.Builder().setRet(0)
                .setCursor(ByteString.of(next.encode())).addAllFeed(page).build().encode());
    }
}
