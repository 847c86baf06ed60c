/*
 * Comic commands of the stand-in server (stand-in, not the real service): the comic channel's
 * page, its tags, the classify filter, the daily updates, the rankings, a comic's detail and
 * chapters and the reading progress, all answered from the comics kept in ComicStore (filled by
 * whoever runs the server; nothing is made up here). As the app reads them (ComicQueryApi), most
 * answers carry a JSON text in their content field with errCode 200 when it holds data. The
 * reader's directory and chapter pages come from the server's web side (registerHttp).
 */
package com.xiaomi.stubserver;

import com.xiaomi.channel.proto.Comic.FeedStat;
import com.xiaomi.channel.proto.Comic.FilterComicReq;
import com.xiaomi.channel.proto.Comic.FilterComicRsp;
import com.xiaomi.channel.proto.Comic.GetBlocksListReq;
import com.xiaomi.channel.proto.Comic.GetBlocksListRsp;
import com.xiaomi.channel.proto.Comic.GetChapterInfoReq;
import com.xiaomi.channel.proto.Comic.GetChapterInfoRsp;
import com.xiaomi.channel.proto.Comic.GetChapterListReq;
import com.xiaomi.channel.proto.Comic.GetChapterListRsp;
import com.xiaomi.channel.proto.Comic.GetComicInfoReq;
import com.xiaomi.channel.proto.Comic.GetComicInfoRsp;
import com.xiaomi.channel.proto.Comic.GetComicTagsRsp;
import com.xiaomi.channel.proto.Comic.GetHomePageRsp;
import com.xiaomi.channel.proto.Comic.GetRankTopReq;
import com.xiaomi.channel.proto.Comic.GetRankTopRsp;
import com.xiaomi.channel.proto.Comic.GetReadProgressReq;
import com.xiaomi.channel.proto.Comic.GetReadProgressRsp;
import com.xiaomi.channel.proto.Comic.GetUpdateRsp;
import com.xiaomi.channel.proto.Comic.ReadProgress;
import com.xiaomi.channel.proto.Comic.UpdateReadProgressReq;
import com.xiaomi.channel.proto.Comic.UpdateReadProgressRsp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ComicCommands {

    /** JSON code of an answer with data, and of an unknown comic or chapter. */
    static final int OK = 200;
    static final int NOT_FOUND = 404;
    /** The block the app reads the finished comics from (ComicQueryApi.BLOCK_ID_FINISH_LIST). */
    static final String BLOCK_FINISHED = "7475";
    /** Filter sort: newest update first (1), most read first (3); rankings page size. */
    static final int SORT_UPDATE = 1;
    static final int SORT_HOT = 3;
    static final int RANK_PAGE_SIZE = 20;

    /** One chapter of a comic. */
    public static class Chapter {
        public final String id;
        public final String title;

        Chapter(String id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    /** One comic, as stored. */
    public static class Comic {
        public final long id;
        public final String name;
        public final List<Long> tagIds = new ArrayList<>();
        public final List<Chapter> chapters = new ArrayList<>();
        public String intro = "";
        public String author = "";
        /** The cover picture's address, none by default. */
        public String cover = "";
        public boolean finished;
        public long updateTime = System.currentTimeMillis();
        public long viewers;

        Comic(long id, String name) {
            this.id = id;
            this.name = name;
        }

        public Comic chapter(String id, String title) {
            chapters.add(new Chapter(id, title));
            return this;
        }
    }

    /** A block of the comic channel's page: its display type, title and comics. */
    static class Block {
        final int displayType;
        final String title;
        final long[] comicIds;

        Block(int displayType, String title, long[] comicIds) {
            this.displayType = displayType;
            this.title = title;
            this.comicIds = comicIds;
        }
    }

    /** The comics, their tags, the channel page's blocks and each reader's progress. */
    public static class ComicStore {
        private final Map<Long, String> mTags = new LinkedHashMap<>();
        private final Map<Long, Comic> mComics = new LinkedHashMap<>();
        private final List<Block> mBlocks = new ArrayList<>();
        private final Map<Long, Map<Long, ReadProgress>> mProgress = new LinkedHashMap<>();

        public synchronized void addTag(long id, String name) {
            mTags.put(id, name);
        }

        public synchronized Comic addComic(long id, String name, long... tagIds) {
            Comic comic = new Comic(id, name);
            for (long tag : tagIds) {
                comic.tagIds.add(tag);
            }
            mComics.put(id, comic);
            return comic;
        }

        /** Adds a block to the channel page, after the ones added before. */
        public synchronized void addBlock(int displayType, String title, long... comicIds) {
            mBlocks.add(new Block(displayType, title, comicIds));
        }

        public synchronized ReadProgress progress(long uuid, long comicId) {
            Map<Long, ReadProgress> mine = mProgress.get(uuid);
            return mine == null ? null : mine.get(comicId);
        }

        synchronized void setProgress(long uuid, ReadProgress progress) {
            Map<Long, ReadProgress> mine = mProgress.get(uuid);
            if (mine == null) {
                mine = new LinkedHashMap<>();
                mProgress.put(uuid, mine);
            }
            mine.put(progress.comicId, progress);
        }

        synchronized Comic comic(Long id) {
            return id == null ? null : mComics.get(id);
        }

        synchronized List<Comic> comics() {
            return new ArrayList<>(mComics.values());
        }

        synchronized Chapter chapter(String chapterId) {
            for (Comic comic : mComics.values()) {
                for (Chapter chapter : comic.chapters) {
                    if (chapter.id.equals(chapterId)) {
                        return chapter;
                    }
                }
            }
            return null;
        }
    }

    static void register(final StubServer server) {
        final ComicStore store = server.store().comics;
        registerHttp(server, store);

        server.register("miliao.comic.getHomePage", (session, body) -> {
            StringBuilder blocks = new StringBuilder();
            synchronized (store) {
                for (int i = 0; i < store.mBlocks.size(); i++) {
                    Block block = store.mBlocks.get(i);
                    StringBuilder items = new StringBuilder();
                    for (long id : block.comicIds) {
                        Comic comic = store.mComics.get(id);
                        if (comic != null) {
                            append(items, "{\"id\":" + q(String.valueOf(id)) + ",\"title\":" + q(comic.name)
                                    + ",\"cover_x\":" + q(comic.cover) + ",\"cover_y\":" + q(comic.cover)
                                    + ",\"summary\":" + q(comic.intro) + "}");
                        }
                    }
                    append(blocks, "{\"id\":" + q(String.valueOf(i + 1)) + ",\"title\":" + q(block.title)
                            + ",\"displayType\":" + block.displayType + ",\"list\":[" + items + "]}");
                }
            }
            String json = "{\"errCode\":" + OK + ",\"data\":{\"page\":1,\"isLastPage\":true,\"blocks\":[" + blocks + "]}}";
            return new StubServer.Reply(0, new GetHomePageRsp.Builder().setRetCode(0).setContent(json).build().encode());
        });

        server.register("miliao.comic.getComicTags", (session, body) -> {
            StringBuilder tags = new StringBuilder();
            synchronized (store) {
                for (Map.Entry<Long, String> tag : store.mTags.entrySet()) {
                    append(tags, "{\"tagId\":" + tag.getKey() + ",\"name\":" + q(tag.getValue()) + ",\"subTags\":[]}");
                }
            }
            String json = "{\"errCode\":" + OK + ",\"data\":[" + tags + "]}";
            return new StubServer.Reply(0, new GetComicTagsRsp.Builder().setRetCode(0).setContent(json).build().encode());
        });

        // The filter: a tag id (subTag), the end status ("1" finished, "2" still running) and the
        // order; the pay type is not kept for a comic here, so it filters nothing.
        server.register("miliao.comic.filterComic", (session, body) -> {
            FilterComicReq req = FilterComicReq.ADAPTER.decode(body);
            List<Comic> found = new ArrayList<>();
            for (Comic comic : store.comics()) {
                if (req.subTag != null && !req.subTag.isEmpty() && !comic.tagIds.contains(Long.parseLong(req.subTag))) {
                    continue;
                }
                if ("1".equals(req.end) && !comic.finished || "2".equals(req.end) && comic.finished) {
                    continue;
                }
                found.add(comic);
            }
            sort(found, req.sort != null && req.sort == SORT_HOT ? SORT_HOT : SORT_UPDATE);
            String json = page(store, found, req.page, req.pageSize);
            return new StubServer.Reply(0, new FilterComicRsp.Builder().setRetCode(0).setContent(json).build().encode());
        });

        // The daily updates: one block per day on which comics were updated, the latest day first.
        server.register("miliao.comic.getUpdate", (session, body) -> {
            List<Comic> comics = store.comics();
            sort(comics, SORT_UPDATE);
            SimpleDateFormat day = new SimpleDateFormat("MM-dd", Locale.US);
            Map<String, StringBuilder> days = new LinkedHashMap<>();
            for (Comic comic : comics) {
                String title = day.format(new Date(comic.updateTime));
                if (!days.containsKey(title)) {
                    days.put(title, new StringBuilder());
                }
                append(days.get(title), detail(store, comic));
            }
            StringBuilder blocks = new StringBuilder();
            for (Map.Entry<String, StringBuilder> entry : days.entrySet()) {
                append(blocks, "{\"title\":" + q(entry.getKey()) + ",\"list\":[" + entry.getValue() + "]}");
            }
            String json = "{\"errCode\":" + OK + ",\"page\":1,\"isLastPage\":true,\"blocks\":[" + blocks + "]}";
            return new StubServer.Reply(0, new GetUpdateRsp.Builder().setRetCode(0).setContent(json).build().encode());
        });

        server.register("miliao.comic.getRankTop", (session, body) -> {
            GetRankTopReq req = GetRankTopReq.ADAPTER.decode(body);
            List<Comic> comics = store.comics();
            sort(comics, SORT_HOT);
            String json = page(store, comics, req.page, RANK_PAGE_SIZE);
            return new StubServer.Reply(0, new GetRankTopRsp.Builder().setRetCode(0).setContent(json).build().encode());
        });

        server.register("miliao.comic.getBlockComicList", (session, body) -> {
            GetBlocksListReq req = GetBlocksListReq.ADAPTER.decode(body);
            List<Comic> finished = new ArrayList<>();
            if (BLOCK_FINISHED.equals(req.blockId)) {
                for (Comic comic : store.comics()) {
                    if (comic.finished) {
                        finished.add(comic);
                    }
                }
            }
            sort(finished, SORT_HOT);
            String json = page(store, finished, 1, Math.max(finished.size(), 1));
            return new StubServer.Reply(0, new GetBlocksListRsp.Builder().setRetCode(0).setContent(json).build().encode());
        });

        server.register("miliao.comic.getComicInfo", (session, body) -> {
            GetComicInfoReq req = GetComicInfoReq.ADAPTER.decode(body);
            Comic comic = store.comic(req.comicId);
            GetComicInfoRsp.Builder rsp = new GetComicInfoRsp.Builder().setRetCode(0).setFavorite(false);
            if (comic == null) {
                return new StubServer.Reply(0, rsp.setContent("{\"errCode\":" + NOT_FOUND + "}").build().encode());
            }
            rsp.setContent("{\"errCode\":" + OK + ",\"data\":" + detail(store, comic) + "}")
                    .setStat(new FeedStat.Builder().setViewCount(comic.viewers).setCommentCount(0L)
                            .setFavoriteCount(0L).setLikeCnt(0L).setLike(false).build());
            ReadProgress progress = store.progress(session.getUuid(), comic.id);
            if (progress != null) {
                rsp.setReadProgress(progress);
            }
            return new StubServer.Reply(0, rsp.build().encode());
        });

        server.register("miliao.comic.getChapterList", (session, body) -> {
            GetChapterListReq req = GetChapterListReq.ADAPTER.decode(body);
            Comic comic = store.comic(req.comicId);
            if (comic == null) {
                return new StubServer.Reply(0, new GetChapterListRsp.Builder().setRetCode(0)
                        .setContent("{\"errCode\":" + NOT_FOUND + "}").build().encode());
            }
            StringBuilder chapters = new StringBuilder();
            synchronized (store) {
                for (int i = 0; i < comic.chapters.size(); i++) {
                    append(chapters, chapter(comic.chapters.get(i), i + 1));
                }
            }
            return new StubServer.Reply(0, new GetChapterListRsp.Builder().setRetCode(0)
                    .setContent("{\"errCode\":" + OK + ",\"data\":[" + chapters + "]}").build().encode());
        });

        server.register("miliao.comic.getChapterInfo", (session, body) -> {
            GetChapterInfoReq req = GetChapterInfoReq.ADAPTER.decode(body);
            String json = "{\"errCode\":" + NOT_FOUND + "}";
            synchronized (store) {
                for (Comic comic : store.mComics.values()) {
                    int index = indexOf(comic, req.chapterId);
                    if (index >= 0) {
                        json = "{\"errCode\":" + OK + ",\"data\":" + chapter(comic.chapters.get(index), index + 1) + "}";
                    }
                }
            }
            return new StubServer.Reply(0, new GetChapterInfoRsp.Builder().setRetCode(0).setContent(json).build().encode());
        });

        server.register("miliao.comic.updateReadProgress", (session, body) -> {
            UpdateReadProgressReq req = UpdateReadProgressReq.ADAPTER.decode(body);
            if (req.readProgress == null || store.comic(req.readProgress.comicId) == null) {
                return new StubServer.Reply(NOT_FOUND, new UpdateReadProgressRsp.Builder().setRetCode(NOT_FOUND).build().encode());
            }
            store.setProgress(session.getUuid(), req.readProgress);
            return new StubServer.Reply(0, new UpdateReadProgressRsp.Builder().setRetCode(0).build().encode());
        });

        server.register("miliao.comic.getReadProgress", (session, body) -> {
            GetReadProgressReq req = GetReadProgressReq.ADAPTER.decode(body);
            ReadProgress progress = req.comicId == null ? null : store.progress(session.getUuid(), req.comicId);
            GetReadProgressRsp.Builder rsp = new GetReadProgressRsp.Builder().setRetCode(0);
            if (progress != null) {
                rsp.setReadProgress(progress);
            }
            return new StubServer.Reply(0, rsp.build().encode());
        });
    }

    /**
     * The web side the reader reads (ComicReaderApi, under the setting "comic.cms.server"): a
     * comic's directory, each chapter with the address of its page, and the chapter pages.
     */
    static void registerHttp(final StubServer server, final ComicStore store) {
        server.registerHttp("/knights/contentapi/comics/s/chapter/list", query -> {
            Comic comic = store.comic(parseId(query.get("id")));
            if (comic == null) {
                return "{\"errCode\":" + NOT_FOUND + "}";
            }
            StringBuilder chapters = new StringBuilder();
            synchronized (store) {
                for (int i = 0; i < comic.chapters.size(); i++) {
                    Chapter chapter = comic.chapters.get(i);
                    append(chapters, "{\"chapterId\":" + q(chapter.id) + ",\"chapterNo\":" + (i + 1)
                            + ",\"name\":" + q(chapter.title) + ",\"title\":" + q(chapter.title)
                            + ",\"source\":\"cms\",\"h5Url\":" + q(server.httpUrl() + PAGE.substring(1) + "?id=" + chapter.id) + "}");
                }
            }
            return "{\"errCode\":" + OK + ",\"end\":" + (comic.finished ? 1 : 2) + ",\"data\":[" + chapters + "]}";
        });
        server.registerHttp(PAGE, query -> {
            Chapter chapter = query.get("id") == null ? null : store.chapter(query.get("id"));
            return chapter == null ? null : "<html><body><h1>" + chapter.title.replace("<", "&lt;") + "</h1></body></html>";
        });
    }

    /** Path of a chapter's page on the web side. */
    static final String PAGE = "/comics/chapter/page";

    private static Long parseId(String id) {
        try {
            return id == null ? null : Long.parseLong(id);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static void sort(List<Comic> comics, int order) {
        comics.sort(order == SORT_HOT ? Comparator.comparingLong((Comic c) -> -c.viewers)
                : Comparator.comparingLong((Comic c) -> -c.updateTime));
    }

    /** One page of comics (pages count from 1) as a list answer. */
    private static String page(ComicStore store, List<Comic> comics, Integer page, Integer pageSize) {
        int size = pageSize == null || pageSize <= 0 ? RANK_PAGE_SIZE : pageSize;
        int start = (page == null || page <= 1 ? 0 : page - 1) * size;
        int end = Math.min(comics.size(), start + size);
        StringBuilder list = new StringBuilder();
        for (int i = start; i < end; i++) {
            append(list, detail(store, comics.get(i)));
        }
        return "{\"errCode\":" + OK + ",\"isLastPage\":" + (end >= comics.size()) + ",\"list\":[" + list + "]}";
    }

    /** A comic's detail as the app's ComicDetailData reads it. */
    private static String detail(ComicStore store, Comic comic) {
        synchronized (store) {
            StringBuilder tags = new StringBuilder();
            for (long tag : comic.tagIds) {
                append(tags, "{\"id\":" + tag + ",\"name\":" + q(store.mTags.get(tag)) + "}");
            }
            StringBuilder json = new StringBuilder("{\"comicsId\":" + comic.id + ",\"name\":" + q(comic.name)
                    + ",\"cover_x\":" + q(comic.cover) + ",\"cover_y\":" + q(comic.cover)
                    + ",\"intro\":" + q(comic.intro) + ",\"shortDesc\":" + q(comic.intro) + ",\"author\":" + q(comic.author)
                    + ",\"end\":" + (comic.finished ? 1 : 2) + ",\"update_time\":" + comic.updateTime
                    + ",\"viewerCount\":" + comic.viewers + ",\"chapterCount\":" + comic.chapters.size()
                    + ",\"tag\":[" + tags + "]");
            if (!comic.chapters.isEmpty()) {
                int last = comic.chapters.size() - 1;
                json.append(",\"lastChapter\":").append(chapter(comic.chapters.get(last), last + 1));
            }
            return json.append('}').toString();
        }
    }

    private static String chapter(Chapter chapter, int number) {
        return "{\"chapterId\":" + q(chapter.id) + ",\"name\":" + q(chapter.title) + ",\"title\":" + q(chapter.title)
                + ",\"chapterNum\":" + number + ",\"chapter_num\":" + number + "}";
    }

    private static int indexOf(Comic comic, String chapterId) {
        for (int i = 0; i < comic.chapters.size(); i++) {
            if (comic.chapters.get(i).id.equals(chapterId)) {
                return i;
            }
        }
        return -1;
    }

    private static void append(StringBuilder list, String item) {
        if (list.length() > 0) {
            list.append(',');
        }
        list.append(item);
    }

    /** A JSON string. */
    static String q(String text) {
        if (text == null) {
            return "null";
        }
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }
}
