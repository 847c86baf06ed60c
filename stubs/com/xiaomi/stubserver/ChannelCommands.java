/*
 * Channel commands of the stand-in server (stand-in, not the real service): the feeds tab's channel
 * list is kept in memory (it starts as the tab list the app itself builds: follow, recommend and the
 * home-area channel) and a channel's content page is made of the feeds posted so far (FeedCommands),
 * newest first, 20 a page; the recommend config (category pages) lists the same channels. No feed
 * is promoted: nothing in the app creates a promotion.
 */
package com.xiaomi.stubserver;

import com.evteria.live.proto.MiLiaoRecConfig.ConfigItem;
import com.evteria.live.proto.MiLiaoRecConfig.ConfigSection;
import com.evteria.live.proto.MiLiaoRecConfig.MiLiaoRecConfigReq;
import com.evteria.live.proto.MiLiaoRecConfig.MiLiaoRecConfigRsp;
import com.xiaomi.channel.proto.MiTalkChannel.ChannelInfo;
import com.xiaomi.channel.proto.MiTalkChannel.GetChannelsRsp;
import com.xiaomi.channel.proto.MiTalkChannel.GetHomepageAppendListReq;
import com.xiaomi.channel.proto.MiTalkChannel.GetHomepageAppendListRsp;
import com.xiaomi.channel.proto.MiTalkChannel.GetHomepageListReq;
import com.xiaomi.channel.proto.MiTalkChannel.GetHomepageListRsp;
import com.xiaomi.channel.proto.MiTalkChannel.GetHomepageSubListReq;
import com.xiaomi.channel.proto.MiTalkChannel.GetHomepageSubListRsp;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedSetItem;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.TextData;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetPromoteFeedReq;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetPromoteFeedRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.PageParam;
import com.xiaomi.channel.proto.Template.FeedItem;
import com.xiaomi.channel.proto.Template.HPItem;
import com.xiaomi.channel.proto.Template.HPMixedData;
import com.xiaomi.channel.proto.Template.HPStat;
import com.xiaomi.channel.proto.Template.HPTemplate;
import com.xiaomi.channel.proto.Template.HPUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okio.ByteString;

public class ChannelCommands {

    /** Answer code of a channel that is not in the list. */
    static final int RET_NO_CHANNEL = 1;
    /** Channel ids and ui type of the app's own tab list (mitalkchannel.model.ChannelInfo). */
    static final int CHANNEL_ID_RECOMMEND = 1036;
    static final int CHANNEL_ID_HOME_AREA = 1039;
    static final int CHANNEL_ID_FOLLOW = 1040;
    static final int CHANNEL_UI_TYPE_NOTE = 4;
    /** Template ui type of a text post card (MiTalkChannelUiType.TYPE_TEXT). */
    static final int TP_UI_TEXT = 22;
    /** Item type of a feed in a template (HPTemplateFactory.parseItemFromPb). */
    static final int ITEM_TYPE_FEED = 2;
    /** Text part of a mixed body (FDDataType.TEXT and HPDataType.TEXT). */
    static final int DATA_TYPE_TEXT = 1;
    /** Cards per page. */
    static final int PAGE_SIZE = 20;

    /** One channel of the tab list. */
    public static class Channel {
        final int channelId;
        final String name;
        final int uiType;
        final String cmd;

        public Channel(int channelId, String name, int uiType, String cmd) {
            this.channelId = channelId;
            this.name = name;
            this.uiType = uiType;
            this.cmd = cmd;
        }
    }

    /** The tab list, in tab order (Store.tabs: a test may add a channel, e.g. the comic one). */
    private final List<Channel> mChannels;
    /** Tab chosen when the app names none. */
    private volatile int mDefaultChannelId = CHANNEL_ID_RECOMMEND;
    private final FeedCommands mFeeds;

    private ChannelCommands(FeedCommands feeds, List<Channel> tabs) {
        mFeeds = feeds;
        mChannels = tabs;
        // The same tabs the app shows before it has asked (HomePageFragment.updateChannelList).
        mChannels.add(new Channel(CHANNEL_ID_FOLLOW, "Follow", CHANNEL_UI_TYPE_NOTE, "miliao.feed.friendFeedList"));
        mChannels.add(new Channel(CHANNEL_ID_RECOMMEND, "Recommend", CHANNEL_UI_TYPE_NOTE, "miliao.feed.recommendfeedlist"));
        mChannels.add(new Channel(CHANNEL_ID_HOME_AREA, "Channel", 0, "miliao.hplist.list"));
    }

    static ChannelCommands register(final StubServer server, FeedCommands feeds) {
        final ChannelCommands channels = new ChannelCommands(feeds, server.store().tabs);

        server.register("miliao.cms.getChannelList", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) {
                List<ChannelInfo> list = new ArrayList<>();
                for (Channel channel : channels.channels()) {
                    list.add(new ChannelInfo.Builder().setChannelId(channel.channelId).setChannelName(channel.name)
                            .setChannelUiType(channel.uiType).setCmd(channel.cmd).build());
                }
                return new StubServer.Reply(0, new GetChannelsRsp.Builder().setRet(0)
                        .setDefCid(channels.mDefaultChannelId).addAllChannel(list).build().encode());
            }
        });

        server.register("miliao.recommend.config", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                MiLiaoRecConfigReq.ADAPTER.decode(body);
                // The category pages list the kept channels as one section; the channels carry no
                // video/comic kind here, so every requested type gets the same section.
                List<ConfigItem> items = new ArrayList<>();
                for (Channel channel : channels.channels()) {
                    items.add(new ConfigItem.Builder().setChannelId(channel.channelId).setName(channel.name)
                            .setTabName(channel.name).build());
                }
                List<ConfigSection> sections = new ArrayList<>();
                sections.add(new ConfigSection.Builder().addAllItems(items).build());
                return new StubServer.Reply(0, new MiLiaoRecConfigRsp.Builder().setRetCode(0)
                        .addAllSections(sections).build().encode());
            }
        });

        server.register("miliao.hplist.list", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                GetHomepageListReq req = GetHomepageListReq.ADAPTER.decode(body);
                Page page = channels.page(req.hp_cid, req.param, UserCommands.target(req.uid, session));
                GetHomepageListRsp.Builder rsp = new GetHomepageListRsp.Builder().setRetCode(page.code);
                if (page.code == 0) {
                    rsp.addAllHpTemplate(page.templates).setParam(page.next).setMore(page.more);
                }
                return new StubServer.Reply(page.code, rsp.build().encode());
            }
        });
        server.register("miliao.hplist.sublist", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                GetHomepageSubListReq req = GetHomepageSubListReq.ADAPTER.decode(body);
                Page page = channels.page(req.hp_cid, req.param, UserCommands.target(req.uid, session));
                GetHomepageSubListRsp.Builder rsp = new GetHomepageSubListRsp.Builder().setRetCode(page.code);
                if (page.code == 0) {
                    rsp.addAllHpTemplate(page.templates).setParam(page.next).setMore(page.more);
                }
                return new StubServer.Reply(page.code, rsp.build().encode());
            }
        });
        server.register("miliao.hplist.appendlist", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                GetHomepageAppendListReq req = GetHomepageAppendListReq.ADAPTER.decode(body);
                Page page = channels.page(req.hp_cid, req.param, UserCommands.target(req.uid, session));
                GetHomepageAppendListRsp.Builder rsp = new GetHomepageAppendListRsp.Builder().setRetCode(page.code);
                if (page.code == 0) {
                    rsp.addAllHpTemplate(page.templates).setParam(page.next).setMore(page.more)
                            .setDataCnt(page.total);
                }
                return new StubServer.Reply(page.code, rsp.build().encode());
            }
        });

        server.register("miliao.feed.promoteFeed", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                GetPromoteFeedReq.ADAPTER.decode(body);
                // No feed is promoted (no promotion is ever stored), so the answer carries none.
                return new StubServer.Reply(0, new GetPromoteFeedRsp.Builder().setRetCode(0).build().encode());
            }
        });
        return channels;
    }

    synchronized List<Channel> channels() {
        return Collections.unmodifiableList(new ArrayList<>(mChannels));
    }

    synchronized Channel find(Integer channelId) {
        if (channelId == null) {
            return null;
        }
        for (Channel channel : mChannels) {
            if (channel.channelId == channelId) {
                return channel;
            }
        }
        return null;
    }

    /** One answer page of a channel's content. */
    static class Page {
        int code;
        List<HPTemplate> templates = new ArrayList<>();
        ByteString next = ByteString.EMPTY;
        boolean more;
        int total;
    }

    /**
     * The channel's content from the posted feeds the viewer may see (for the follow channel: those
     * of the followed accounts), one text card per feed; the cursor is a PageParam as in the
     * recommend list.
     */
    Page page(Integer channelId, ByteString cursor, long viewer) throws java.io.IOException {
        Page page = new Page();
        if (find(channelId) == null) {
            page.code = RET_NO_CHANNEL;
            return page;
        }
        int start = 0;
        if (cursor != null && cursor.size() > 0) {
            PageParam param = PageParam.ADAPTER.decode(cursor);
            if (param.start != null) {
                start = Math.max(0, param.start);
            }
        }
        // The follow channel shows the feeds of the accounts the viewer follows (and the viewer's
        // own), every other channel the feeds anyone may see.
        List<FeedCommands.Feed> visible = channelId == CHANNEL_ID_FOLLOW
                ? mFeeds.followedBy(viewer) : mFeeds.publicFor(viewer);
        int end = Math.min(visible.size(), start + PAGE_SIZE);
        for (int i = start; i < end; i++) {
            page.templates.add(toTemplate(visible.get(i), viewer));
        }
        page.more = end < visible.size();
        page.total = visible.size();
        page.next = ByteString.of(new PageParam.Builder().setStart(end).setLimit(PAGE_SIZE)
                .setTotal(visible.size()).build().encode());
        return page;
    }

    /**
     * The text parts of a feed whose body is a mixed set (text, pictures, video), in order; other
     * bodies give no text.
     */
    static void readText(FeedCommands.Feed feed, List<HPMixedData> content, StringBuilder text) {
        if (feed.req.feed_body == null || feed.req.feed_body.size() == 0) {
            return;
        }
        try {
            MixedSetItem body = MixedSetItem.ADAPTER.decode(feed.req.feed_body);
            for (MixedData data : body.content) {
                if (data.data_type != null && data.data_type == DATA_TYPE_TEXT && data.data_buf != null) {
                    content.add(new HPMixedData.Builder().setDataType(DATA_TYPE_TEXT).setDataBuf(data.data_buf).build());
                    String part = TextData.ADAPTER.decode(data.data_buf).text;
                    if (part != null) {
                        text.append(part);
                    }
                }
            }
        } catch (java.io.IOException e) {
            // not a mixed set: no text to show
        }
    }

    private HPTemplate toTemplate(FeedCommands.Feed feed, long viewer) {
        Store.Account owner = mFeeds.account(feed.ownerId);
        boolean focus = mFeeds.follows(viewer, feed.ownerId);
        HPUser.Builder user = new HPUser.Builder().setUid(feed.ownerId).setIsFocus(focus);
        if (owner != null) {
            user.setNickName(owner.nickname).setAvatar(owner.avatar).setGender(owner.gender);
        }
        String title = feed.req.feed_title != null ? feed.req.feed_title : "";
        List<HPMixedData> content = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        readText(feed, content, text);
        FeedItem item = new FeedItem.Builder()
                .setFeedId(feed.feedId)
                .setFeedType(feed.req.feed_type)
                .setFeedOwner(user.build())
                .setCreateTime(feed.createTime)
                .setTitle(title)
                .addAllContent(content)
                .setIsFocusOwner(focus)
                .build();
        HPItem.Builder hpItem = new HPItem.Builder()
                .setItemType(ITEM_TYPE_FEED)
                .setItemData(ByteString.of(item.encode()))
                .setHpStat(new HPStat.Builder()
                        .setCommentCnt(mFeeds.commentCount(feed.feedId))
                        .setLikeCnt(mFeeds.likeCount(feed.feedId))
                        .setLike(mFeeds.likedBy(feed.feedId, viewer))
                        .build());
        hpItem.text1 = title;
        hpItem.text2 = text.toString();
        return new HPTemplate.Builder().setTpUi(TP_UI_TEXT)
                .addAllTpItem(Collections.singletonList(hpItem.build())).build();
    }
}
