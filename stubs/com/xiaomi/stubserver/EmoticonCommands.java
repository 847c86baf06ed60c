/*
 * Own-sticker commands of the stand-in server (stand-in, not the real service): each account keeps
 * an ordered list of its stickers (id and picture address) and a timestamp of the list's last
 * change. "miliao.emoticon.getCustomEmoticons" answers the whole list with that timestamp;
 * "miliao.emoticon.addCustomEmoticon" appends a picture, "miliao.emoticon.removeCustomEmoticon"
 * takes stickers out and "miliao.emoticon.moveCustomEmoticonToFront" puts them first (in the
 * order given). A change made with another timestamp than the list's gets 11503 (out of date),
 * and the caller syncs again.
 * The sticker mall: the packs it offers (put in by a test's own call: id, name, description, frame
 * count, free or to be bought, icon address) are listed by "miliao.emoticon.getMallList", with the
 * address of the file server that holds the packs' zips when one is set, and one pack's detail is
 * answered by "miliao.emoticon.getEmoticonPackageDetail" (10001 for a pack the mall has not); a pack
 * is the caller's own once "miliao.emoticon.appendEmoticon" put it in its list of appended packs
 * (free packs only: this stand-in takes no payments).
 */
package com.xiaomi.stubserver;

import com.evteria.live.proto.Emoticon.AddCustomEmoticonReq;
import com.evteria.live.proto.Emoticon.AddCustomEmoticonRsp;
import com.evteria.live.proto.Emoticon.AppendEmoticonReq;
import com.evteria.live.proto.Emoticon.AppendEmoticonRsp;
import com.evteria.live.proto.Emoticon.EmoticonInfo;
import com.evteria.live.proto.Emoticon.EmoticonInfoList;
import com.evteria.live.proto.Emoticon.GetCustomEmoticonListReq;
import com.evteria.live.proto.Emoticon.GetCustomEmoticonListRsp;
import com.evteria.live.proto.Emoticon.EmoticonPackageDetail;
import com.evteria.live.proto.Emoticon.GetEmoticonPackageDetailReq;
import com.evteria.live.proto.Emoticon.GetEmoticonPackageDetailRsp;
import com.evteria.live.proto.Emoticon.GetMallListReq;
import com.evteria.live.proto.Emoticon.GetMallListRsp;
import com.evteria.live.proto.Emoticon.Language;
import com.evteria.live.proto.Emoticon.MoveCustomEmoticonToFrontReq;
import com.evteria.live.proto.Emoticon.MoveCustomEmoticonToFrontRsp;
import com.evteria.live.proto.Emoticon.RemoveCustomEmoticonReq;
import com.evteria.live.proto.Emoticon.RemoveCustomEmoticonRsp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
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

    /** One pack of the sticker mall. */
    public static class Pack {
        public final int id;
        public final String name;
        public final String desc;
        public final int count;
        public final boolean free;
        public final String picture;

        public Pack(int id, String name, String desc, int count, boolean free, String picture) {
            this.id = id;
            this.name = name;
            this.desc = desc;
            this.count = count;
            this.free = free;
            this.picture = picture;
        }

        /** The pack's texts, in English first and then in the other language, as the app reads them. */
        List<Language> texts() {
            return Arrays.asList(new Language.Builder().setRegion("en").setName(name).setText(desc).build(),
                    new Language.Builder().setRegion("zh").setName(name).setText(desc).build());
        }
    }

    /** The packs the mall offers, in order, and the packs each account appended. */
    public static class Mall {
        public final List<Pack> packs = new CopyOnWriteArrayList<>();
        /** Address of the file server holding the packs' zips, or null. */
        public volatile String fileServer;
        private final Map<Long, Set<Integer>> appended = new HashMap<>();

        public synchronized boolean owns(long uuid, int packId) {
            Set<Integer> own = appended.get(uuid);
            return own != null && own.contains(packId);
        }

        Pack pack(Integer id) {
            for (Pack pack : packs) {
                if (id != null && pack.id == id) {
                    return pack;
                }
            }
            return null;
        }
    }

    static void register(final StubServer server) {
        final StickerStore store = server.store().stickers;
        final Mall mall = server.store().stickerMall;

        server.register("miliao.emoticon.getMallList", (session, body) -> {
            GetMallListReq req = GetMallListReq.ADAPTER.decode(body);
            if (!ChatCommands.isSelf(req.uuid, session)) {
                return new StubServer.Reply(0, new GetMallListRsp.Builder().setRetCode(RET_INVALID).build().encode());
            }
            List<EmoticonInfo> infos = new ArrayList<>();
            int sort = 0;
            for (Pack pack : mall.packs) {
                infos.add(new EmoticonInfo.Builder().setEmoticonId(pack.id).setSortId(sort++).setName(pack.name)
                        .setPicture(pack.picture).addAllMultiLanguage(pack.texts()).setCatagory(1).setType(pack.free ? 0 : 1)
                        .setOwn(mall.owns(session.getUuid(), pack.id)).setCount(pack.count).setStatus(0).build());
            }
            return new StubServer.Reply(0, new GetMallListRsp.Builder().setRetCode(0).setResourceUrl(mall.fileServer)
                    .setEmoticonList(new EmoticonInfoList.Builder().addAllEmoticonInfos(infos).build()).build().encode());
        });

        server.register("miliao.emoticon.appendEmoticon", (session, body) -> {
            AppendEmoticonReq req = AppendEmoticonReq.ADAPTER.decode(body);
            Pack pack = mall.pack(req.emoticonId);
            if (!ChatCommands.isSelf(req.uuid, session) || pack == null || !pack.free) {
                return new StubServer.Reply(0, new AppendEmoticonRsp.Builder().setRetCode(RET_INVALID).build().encode());
            }
            synchronized (mall) {
                mall.appended.computeIfAbsent(session.getUuid(), k -> new HashSet<>()).add(pack.id);
            }
            return new StubServer.Reply(0, new AppendEmoticonRsp.Builder().setRetCode(0)
                    .setTimestamp(System.currentTimeMillis()).build().encode());
        });

        server.register("miliao.emoticon.getEmoticonPackageDetail", (session, body) -> {
            GetEmoticonPackageDetailReq req = GetEmoticonPackageDetailReq.ADAPTER.decode(body);
            Pack pack = mall.pack(req.emoticon_id);
            if (!ChatCommands.isSelf(req.uuid, session) || pack == null) {
                return new StubServer.Reply(0, new GetEmoticonPackageDetailRsp.Builder().setRetCode(RET_INVALID).build().encode());
            }
            return new StubServer.Reply(0, new GetEmoticonPackageDetailRsp.Builder().setRetCode(0)
                    .setDetail(new EmoticonPackageDetail.Builder().setEmoticonId(pack.id)
                            .addAllEmoticonPackageDesp(pack.texts()).addAllAuthorDesp(pack.texts())
                            .setCount(pack.count).setOwn(mall.owns(session.getUuid(), pack.id)).build())
                    .build().encode());
        });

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
