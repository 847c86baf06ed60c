/*
 * Own-sticker commands of the stand-in server (stand-in, not the real service): each account keeps
 * an ordered list of its stickers (id and picture address) and a timestamp of the list's last
 * change. "miliao.emoticon.getCustomEmoticons" answers the whole list with that timestamp;
 * "miliao.emoticon.addCustomEmoticon" appends a picture, "miliao.emoticon.removeCustomEmoticon"
 * takes stickers out and "miliao.emoticon.moveCustomEmoticonToFront" puts them first (in the
 * order given). A change made with another timestamp than the list's gets 11503 (out of date),
 * and the caller syncs again.
 */
package com.xiaomi.stubserver;

import com.evteria.live.proto.Emoticon.AddCustomEmoticonReq;
import com.evteria.live.proto.Emoticon.AddCustomEmoticonRsp;
import com.evteria.live.proto.Emoticon.EmoticonInfo;
import com.evteria.live.proto.Emoticon.EmoticonInfoList;
import com.evteria.live.proto.Emoticon.GetCustomEmoticonListReq;
import com.evteria.live.proto.Emoticon.GetCustomEmoticonListRsp;
import com.evteria.live.proto.Emoticon.MoveCustomEmoticonToFrontReq;
import com.evteria.live.proto.Emoticon.MoveCustomEmoticonToFrontRsp;
import com.evteria.live.proto.Emoticon.RemoveCustomEmoticonReq;
import com.evteria.live.proto.Emoticon.RemoveCustomEmoticonRsp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EmoticonCommands {

    /** Return code of a request for another account. */
    static final int RET_INVALID = 10001;
    /** Return code of a change made against an older list than the stored one. */
    public static final int RET_OUT_OF_DATE = 11503;

    /** One account's stickers: id to picture address, in their order, and the last change. */
    public static class Stickers {
        public final LinkedHashMap<Integer, String> byId = new LinkedHashMap<>();
        public long timestamp;
    }

    /** Every account's stickers. */
    public static class StickerStore {
        private final Map<Long, Stickers> byAccount = new HashMap<>();
        private int nextId = 7001;

        public synchronized Stickers of(long uuid) {
            return byAccount.computeIfAbsent(uuid, k -> new Stickers());
        }

        /** Adds a picture at the end of the account's list; returns its id. */
        public synchronized int add(long uuid, String url) {
            Stickers stickers = of(uuid);
            int id = nextId++;
            stickers.byId.put(id, url);
            touch(stickers);
            return id;
        }

        static void touch(Stickers stickers) {
            stickers.timestamp = Math.max(System.currentTimeMillis(), stickers.timestamp + 1);
        }
    }

    static void register(final StubServer server) {
        final StickerStore store = server.store().stickers;

        server.register("miliao.emoticon.getCustomEmoticons", (session, body) -> {
            GetCustomEmoticonListReq req = GetCustomEmoticonListReq.ADAPTER.decode(body);
            if (!ChatCommands.isSelf(req.uuid, session)) {
                return new StubServer.Reply(0, new GetCustomEmoticonListRsp.Builder().setRetCode(RET_INVALID).build().encode());
            }
            List<EmoticonInfo> infos = new ArrayList<>();
            long timestamp;
            synchronized (store) {
                Stickers stickers = store.of(session.getUuid());
                int sort = 0;
                for (Map.Entry<Integer, String> e : stickers.byId.entrySet()) {
                    infos.add(new EmoticonInfo.Builder().setEmoticonId(e.getKey()).setSortId(sort++)
                            .setDetail(e.getValue()).build());
                }
                timestamp = stickers.timestamp;
            }
            return new StubServer.Reply(0, new GetCustomEmoticonListRsp.Builder().setRetCode(0).setTimestamp(timestamp)
                    .setEmoticonList(new EmoticonInfoList.Builder().addAllEmoticonInfos(infos).build()).build().encode());
        });

        server.register("miliao.emoticon.addCustomEmoticon", (session, body) -> {
            AddCustomEmoticonReq req = AddCustomEmoticonReq.ADAPTER.decode(body);
            if (!ChatCommands.isSelf(req.uuid, session) || req.url == null || req.url.isEmpty()) {
                return new StubServer.Reply(0, new AddCustomEmoticonRsp.Builder().setRetCode(RET_INVALID).build().encode());
            }
            synchronized (store) {
                Stickers stickers = store.of(session.getUuid());
                if (req.timestamp == null || req.timestamp != stickers.timestamp) {
                    return new StubServer.Reply(0, new AddCustomEmoticonRsp.Builder().setRetCode(RET_OUT_OF_DATE).build().encode());
                }
                int id = store.add(session.getUuid(), req.url);
                return new StubServer.Reply(0, new AddCustomEmoticonRsp.Builder().setRetCode(0).setEmoticonid(id)
                        .setTimestamp(stickers.timestamp).build().encode());
            }
        });

        server.register("miliao.emoticon.removeCustomEmoticon", (session, body) -> {
            RemoveCustomEmoticonReq req = RemoveCustomEmoticonReq.ADAPTER.decode(body);
            if (!ChatCommands.isSelf(req.uuid, session)) {
                return new StubServer.Reply(0, new RemoveCustomEmoticonRsp.Builder().setRetCode(RET_INVALID).build().encode());
            }
            synchronized (store) {
                Stickers stickers = store.of(session.getUuid());
                if (req.timestamp == null || req.timestamp != stickers.timestamp) {
                    return new StubServer.Reply(0, new RemoveCustomEmoticonRsp.Builder().setRetCode(RET_OUT_OF_DATE).build().encode());
                }
                for (Integer id : req.emoticon_id) {
                    stickers.byId.remove(id);
                }
                StickerStore.touch(stickers);
                return new StubServer.Reply(0, new RemoveCustomEmoticonRsp.Builder().setRetCode(0)
                        .setTimestamp(stickers.timestamp).build().encode());
            }
        });

        server.register("miliao.emoticon.moveCustomEmoticonToFront", (session, body) -> {
            MoveCustomEmoticonToFrontReq req = MoveCustomEmoticonToFrontReq.ADAPTER.decode(body);
            if (!ChatCommands.isSelf(req.uuid, session)) {
                return new StubServer.Reply(0, new MoveCustomEmoticonToFrontRsp.Builder().setRetCode(RET_INVALID).build().encode());
            }
            synchronized (store) {
                Stickers stickers = store.of(session.getUuid());
                if (req.timestamp == null || req.timestamp != stickers.timestamp) {
                    return new StubServer.Reply(0, new MoveCustomEmoticonToFrontRsp.Builder().setRetCode(RET_OUT_OF_DATE).build().encode());
                }
                LinkedHashMap<Integer, String> reordered = new LinkedHashMap<>();
                for (Integer id : req.emoticon_id) {
                    if (stickers.byId.containsKey(id)) {
                        reordered.put(id, stickers.byId.get(id));
                    }
                }
                for (Map.Entry<Integer, String> e : stickers.byId.entrySet()) {
                    reordered.putIfAbsent(e.getKey(), e.getValue());
                }
                stickers.byId.clear();
                stickers.byId.putAll(reordered);
                StickerStore.touch(stickers);
                return new StubServer.Reply(0, new MoveCustomEmoticonToFrontRsp.Builder().setRetCode(0)
                        .setTimestamp(stickers.timestamp).build().encode());
            }
        });
    }
}
