/*
 * Topic commands of the stand-in server (stand-in, not the real service): a topic is a label that
 * posted feeds carry (CreateFeedReq.label, its id and name); its page's head (name, number of
 * posts and of posters) and its list of posts, newest first or most liked first, are read from the
 * feeds posted so far (FeedCommands) that the viewer may see. A topic no such feed carries is
 * unknown.
 */
package com.xiaomi.stubserver;

import com.xiaomi.channel.proto.MiTalkFeedsCommon.CommonFeed;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCommonText;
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
import java.util.List;
import java.util.Set;

import okio.ByteString;

class TopicCommands {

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
                List<FeedCommands.Feed> posts = new ArrayList<>();
                for (FeedCommands.Feed feed : topics.posts(req.tag_id, req.tag_name, viewer)) {
                    if (req.feed_type.isEmpty() || req.feed_type.contains(feed.req.feed_type)) {
                        posts.add(feed);
                    }
                }
                if (req.sort_type != null && req.sort_type == SORT_HOT) {
                    // stable: equally liked posts stay newest first
                    posts.sort((a, b) -> Long.compare(topics.mFeeds.likeCount(b.feedId), topics.mFeeds.likeCount(a.feedId)));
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
                    page.add(topics.mFeeds.toCommonFeed(posts.get(i), viewer));
                }
                PageParam next = new PageParam.Builder().setStart(end).setLimit(limit).setTotal(posts.size()).build();
                return new StubServer.Reply(0, new GetTagMixListRsp.Builder().setRet(0)
                        .setCursor(ByteString.of(next.encode())).addAllFeed(page).build().encode());
            }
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
}
