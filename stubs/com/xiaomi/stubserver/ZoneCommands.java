/*
 * Community zone ("board") commands of the stand-in server (stand-in, not the real service): a
 * zone is made known with ZoneStore.add (its id, name and introduction); posted feeds belong to it
 * when their category (CreateFeedReq.category) names its id. The zone's page head (name, members,
 * number of posts, whether the viewer is a member), joining and leaving it, and the list of its
 * posts, newest first or most liked first, are answered from that state. A zone not added is
 * unknown.
 */
package com.xiaomi.stubserver;

import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCategory;
import com.xiaomi.channel.proto.MiTalkFeedsList.FocusTopicReq;
import com.xiaomi.channel.proto.MiTalkFeedsList.FocusTopicRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetMixTagInfoReq;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetMixTagInfoRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetTagMixListReq;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetTagMixListRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.MixTagInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ZoneCommands {

    /** Answer code of a zone that is not known. */
    static final int RET_NO_ZONE = 1;
    /** Sort of the zone's "selected" page: most liked first; others are newest first. */
    static final int SORT_SELECT = 3;
    /** Join in FocusTopicReq.opeType; 1 leaves. */
    static final int OPE_JOIN = 0;

    /** One zone and its members. */
    public static class Zone {
        public final int id;
        public final String name;
        public final String intro;
        public final Set<Long> members = new LinkedHashSet<>();

        Zone(int id, String name, String intro) {
            this.id = id;
            this.name = name;
            this.intro = intro;
        }
    }

    /** The known zones by id. */
    public static class ZoneStore {
        private final Map<Integer, Zone> mZones = new LinkedHashMap<>();

        public synchronized Zone add(int id, String name, String intro) {
            Zone zone = new Zone(id, name, intro);
            mZones.put(id, zone);
            return zone;
        }

        /** The zone is closed: it is no longer known. */
        public synchronized void remove(int id) {
            mZones.remove(id);
        }

        public synchronized Zone get(int id) {
            return mZones.get(id);
        }
    }

    static void register(final StubServer server, final FeedCommands feeds) {
        final ZoneStore zones = server.store().zones;

        server.register("miliao.feed.boardInfo", (session, body) -> {
            GetMixTagInfoReq req = GetMixTagInfoReq.ADAPTER.decode(body);
            long viewer = UserCommands.target(null, session);
            synchronized (zones) {
                Zone zone = req.tag_id != null ? zones.get(req.tag_id) : null;
                if (zone == null) {
                    return new StubServer.Reply(RET_NO_ZONE, new GetMixTagInfoRsp.Builder().setRet(RET_NO_ZONE).build().encode());
                }
                MixTagInfo info = new MixTagInfo.Builder().setTagId(zone.id).setTagName(zone.name).setIntro(zone.intro)
                        .setPartNum((long) zone.members.size()).setBroadcastNum((long) posts(feeds, zone.id, viewer).size())
                        .setIsFocus(zone.members.contains(viewer)).build();
                return new StubServer.Reply(0, new GetMixTagInfoRsp.Builder().setRet(0).setMixTagInfo(info).build().encode());
            }
        });

        server.register("miliao.feed.focusBoard", (session, body) -> {
            FocusTopicReq req = FocusTopicReq.ADAPTER.decode(body);
            long member = UserCommands.target(req.uuid, session);
            synchronized (zones) {
                Zone zone = req.tagId != null ? zones.get(req.tagId) : null;
                int code = zone == null ? RET_NO_ZONE : 0;
                if (zone != null && req.opeType != null && req.opeType == OPE_JOIN) {
                    zone.members.add(member);
                } else if (zone != null) {
                    zone.members.remove(member);
                }
                return new StubServer.Reply(code, new FocusTopicRsp.Builder().setRetCode(code).build().encode());
            }
        });

        server.register("miliao.feed.getBoardFeedList", (session, body) -> {
            GetTagMixListReq req = GetTagMixListReq.ADAPTER.decode(body);
            long viewer = UserCommands.target(req.uid, session);
            if (req.tag_id == null || zones.get(req.tag_id) == null) {
                return new StubServer.Reply(RET_NO_ZONE, new GetTagMixListRsp.Builder().setRet(RET_NO_ZONE).build().encode());
            }
            return TopicCommands.page(feeds, req, posts(feeds, req.tag_id, viewer),
                    req.sort_type != null && req.sort_type == SORT_SELECT, viewer);
        });
    }

    /** The feeds the viewer may see that are posted in the zone, newest first. */
    private static List<FeedCommands.Feed> posts(FeedCommands feeds, int zoneId, long viewer) {
        List<FeedCommands.Feed> result = new ArrayList<>();
        for (FeedCommands.Feed feed : feeds.publicFor(viewer)) {
            for (FDCategory category : feed.req.category) {
                if (category.id != null && category.id == zoneId) {
                    result.add(feed);
                    break;
                }
            }
        }
        return result;
    }
}
