/*
 * News server of the stand-in (stand-in, not the real service), on the web side: the news module's
 * channel feed (GET /api/<channel code>/rec, as OpenService.requestFeed asks it) answers the news
 * published to that channel (Store.news), newest first, "count" at a time; a device asking for more
 * (offset -1) gets those it has not been given yet. A channel with nothing (more) answers status 0,
 * count 0, which the module reads as "no data". A news item's detail (GET /open/detail?doc_id=…,
 * OpenService.getNewsDetail) is the published item with the address of its page on this web side
 * (GET /news/page?id=…, a plain page with its title); a withdrawn item has no detail and no page.
 * A picture set (publishPictures) is listed as one and its pages (GET /api/v1/detail?type=atlas)
 * are its pictures with their captions; a short video (publishVideo) is listed with its address and
 * its detail (GET /open/detail?type=video) is the video with the channel's other videos, newest
 * first. Search suggestions (GET /api/v1/search/sug) are the titles of the published items that
 * hold the keyword, newest first. Each device's reading history (POST /api/v1/history/add, by the
 * device's hashed IMEI) is kept newest first, an item read again moved to the top; it is listed
 * ten at a time (GET /api/v1/history/list), and rows are taken out (POST /api/v1/history/del) or
 * all of them (POST /api/v1/history/clear).
 */
package com.xiaomi.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsCommands {

    /** One published news item. */
    public static class Document {
        final String docId;
        final String title;
        final String source;
        final long publishTime;
        /** The picture set's captions, one a picture; null for other items. */
        List<String> captions;
        /** The short video's length in seconds; 0 for other items. */
        int seconds;

        Document(String docId, String title, String source, long publishTime) {
            this.docId = docId;
            this.title = title;
            this.source = source;
            this.publishTime = publishTime;
        }
    }

    /** One entry of a device's reading history: the item as the device sent it. */
    static class Read {
        final String rowKey;
        final String docId;
        final String doc;

        Read(String rowKey, String docId, String doc) {
            this.rowKey = rowKey;
            this.docId = docId;
            this.doc = doc;
        }
    }

    /** Rows of a history page. */
    static final int HISTORY_PAGE = 10;

    /** The news of each channel, oldest first, and how many each device has been given. */
    public static class NewsStore {
        private final Map<String, List<Document>> mChannels = new HashMap<>();
        private final Map<String, Integer> mGiven = new HashMap<>();
        private StubServer mServer;
        /** News published so far; numbers each item's id, which a withdrawn item does not free. */
        private int mPublished;
        /** Each device's reading history, newest first. */
        private final Map<String, List<Read>> mHistory = new HashMap<>();
        private int mReads;

        /** The channel's news, the channel made known (with none) first if it is new. */
        public synchronized List<Document> channel(String channelCode) {
            List<Document> news = mChannels.get(channelCode);
            if (news == null) {
                news = new ArrayList<>();
                mChannels.put(channelCode, news);
                serve(channelCode);
            }
            return news;
        }

        /** Takes the news item back: it leaves its channel and has no detail any more. */
        public synchronized void withdraw(String docId) {
            for (List<Document> news : mChannels.values()) {
                news.removeIf(d -> d.docId.equals(docId));
            }
        }

        synchronized Document find(String docId) {
            for (List<Document> news : mChannels.values()) {
                for (Document d : news) {
                    if (d.docId.equals(docId)) {
                        return d;
                    }
                }
            }
            return null;
        }

        /** The item's detail, as the module's detail page reads it (a page of its own, detailPageType 2). */
        synchronized String detail(Map<String, String> query) {
            Document d = query.get("doc_id") == null ? null : find(query.get("doc_id"));
            if ("video".equals(query.get("type"))) {
                return videoDetail(d != null && d.seconds > 0 ? d : null);
            }
            if (d == null || d.seconds > 0 || d.captions != null || !"news".equals(query.get("type"))) {
                return "{\"status\":0,\"data\":[]}";
            }
            String url = mServer.httpUrl() + "news/page?id=" + d.docId;
            return "{\"status\":1,\"data\":[{\"document\":{\"docid\":" + q(d.docId) + ",\"title\":" + q(d.title)
                    + ",\"source\":" + q(d.source) + ",\"url\":" + q(url) + ",\"detailPageType\":2,\"item_style\":\"0\"}}]}";
        }

        synchronized String page(Map<String, String> query) {
            Document d = query.get("id") == null ? null : find(query.get("id"));
            return d == null ? null : "<html><body><h1>" + d.title.replace("<", "&lt;") + "</h1></body></html>";
        }

        /** Publishes a news item (shown without a cover) to the channel; returns its id. */
        public synchronized String publish(String channelCode, String title, String source) {
            List<Document> news = channel(channelCode);
            String id = channelCode + "-" + (++mPublished);
            news.add(new Document(id, title, source, System.currentTimeMillis()));
            return id;
        }

        /** Publishes a picture set, a picture for each caption (none: a set without pictures); returns its id. */
        public synchronized String publishPictures(String channelCode, String title, String source, String... captions) {
            String id = publish(channelCode, title, source);
            find(id).captions = java.util.Arrays.asList(captions);
            return id;
        }

        /** Publishes a short video of the length; returns its id. */
        public synchronized String publishVideo(String channelCode, String title, String source, int seconds) {
            String id = publish(channelCode, title, source);
            find(id).seconds = seconds;
            return id;
        }

        /** The titles of the items in the device's reading history, newest first. */
        public synchronized List<String> history(String device) {
            List<String> titles = new ArrayList<>();
            for (Read read : mHistory.getOrDefault(device, new ArrayList<>())) {
                Document d = find(read.docId);
                titles.add(d == null ? read.docId : d.title);
            }
            return titles;
        }

        private String picture(Document d, int n) {
            return mServer.httpUrl() + "news/picture?id=" + d.docId + "&n=" + n;
        }

        /** The item as a list shows it: its style and what that style shows. */
        private String item(Document d) {
            StringBuilder item = new StringBuilder("{\"docid\":").append(q(d.docId)).append(",\"title\":").append(q(d.title))
                    .append(",\"source\":").append(q(d.source)).append(",\"publishTime\":").append(d.publishTime);
            if (d.seconds > 0) {
                item.append(",\"item_style\":\"short_video_item\",\"videoUrl\":")
                        .append(q(mServer.httpUrl() + "news/video?id=" + d.docId)).append(",\"duration\":").append(d.seconds)
                        .append(",\"author_name\":").append(q(d.source))
                        .append(",\"images\":[").append(q(mServer.httpUrl() + "news/cover?id=" + d.docId)).append("]");
            } else if (d.captions != null) {
                item.append(",\"item_style\":\"news_atlas_item\",\"imgCount\":").append(d.captions.size())
                        .append(",\"images\":[").append(d.captions.isEmpty() ? "" : q(picture(d, 0))).append("]");
            } else {
                item.append(",\"item_style\":\"0\"");
            }
            return item.append("}").toString();
        }

        /** The picture set's pages (GET /api/v1/detail?type=atlas): its pictures with their captions. */
        synchronized String atlas(Map<String, String> query) {
            Document d = query.get("doc_id") == null ? null : find(query.get("doc_id"));
            if (d == null || d.captions == null || !"atlas".equals(query.get("type"))) {
                return "{\"returnCode\":200,\"status\":0,\"data\":[]}";
            }
            StringBuilder pages = new StringBuilder();
            for (int i = 0; i < d.captions.size(); i++) {
                pages.append(i == 0 ? "" : ",").append("{\"url\":").append(q(picture(d, i)))
                        .append(",\"desc\":").append(q(d.captions.get(i))).append("}");
            }
            return "{\"returnCode\":200,\"status\":1,\"data\":[{\"document\":{\"docid\":" + q(d.docId) + ",\"title\":"
                    + q(d.title) + ",\"source\":" + q(d.source) + ",\"atlasPages\":[" + pages + "]},\"related\":[]}]}";
        }

        /** The video with the other videos of its channel, newest first; none for an unknown video. */
        private String videoDetail(Document video) {
            if (video == null) {
                return "{\"status\":0,\"data\":[]}";
            }
            StringBuilder related = new StringBuilder();
            for (List<Document> news : mChannels.values()) {
                if (!news.contains(video)) {
                    continue;
                }
                for (int i = news.size() - 1; i >= 0; i--) {
                    if (news.get(i) != video && news.get(i).seconds > 0) {
                        related.append(related.length() == 0 ? "" : ",").append(item(news.get(i)));
                    }
                }
            }
            return "{\"status\":1,\"data\":[{\"document\":" + item(video) + ",\"related\":[" + related + "]}]}";
        }

        /** Search suggestions: the titles of the published items holding the keyword, newest first. */
        synchronized String suggestions(Map<String, String> query) {
            String keyword = query.getOrDefault("keyword", "").trim().toLowerCase(java.util.Locale.ROOT);
            List<Document> all = new ArrayList<>();
            mChannels.values().forEach(all::addAll);
            all.sort((a, b) -> Long.compare(number(b), number(a)));
            StringBuilder titles = new StringBuilder();
            for (Document d : all) {
                if (!keyword.isEmpty() && d.title.toLowerCase(java.util.Locale.ROOT).contains(keyword)) {
                    titles.append(titles.length() == 0 ? "" : ",").append(q(d.title));
                }
            }
            return "{\"status\":200,\"data\":[" + titles + "]}";
        }

        private static long number(Document d) {
            return Long.parseLong(d.docId.substring(d.docId.lastIndexOf('-') + 1));
        }

        /** The device read the item (its hashed IMEI, as every request of the module carries it). */
        synchronized String read(Map<String, String> query) {
            String device = query.get("imei");
            String docId = query.get("doc_id");
            if (device == null || docId == null || query.get("doc") == null) {
                return "{\"status\":400,\"data\":\"\"}";
            }
            List<Read> reads = mHistory.computeIfAbsent(device, k -> new ArrayList<>());
            reads.removeIf(r -> r.docId.equals(docId));
            reads.add(0, new Read("read-" + (++mReads), docId, query.get("doc")));
            return "{\"status\":200,\"data\":\"\"}";
        }

        synchronized String historyPage(Map<String, String> query) {
            List<Read> reads = mHistory.getOrDefault(String.valueOf(query.get("uid")), new ArrayList<>());
            int from = Math.max(0, Math.min(reads.size(), parse(query.get("offset"), 0)));
            int to = Math.min(reads.size(), from + HISTORY_PAGE);
            StringBuilder rows = new StringBuilder();
            for (int i = from; i < to; i++) {
                rows.append(i == from ? "" : ",").append("{\"rowKey\":").append(q(reads.get(i).rowKey))
                        .append(",\"doc\":").append(q(reads.get(i).doc)).append("}");
            }
            return "{\"status\":200,\"data\":{\"hasMore\":" + (to < reads.size()) + ",\"list\":[" + rows + "]}}";
        }

        synchronized String forget(Map<String, String> query) {
            List<Read> reads = mHistory.getOrDefault(String.valueOf(query.get("uid")), new ArrayList<>());
            List<String> keys = java.util.Arrays.asList(String.valueOf(query.get("row_keys")).split(","));
            reads.removeIf(r -> keys.contains(r.rowKey));
            return "{\"status\":200,\"data\":\"\"}";
        }

        synchronized String clear(Map<String, String> query) {
            mHistory.remove(String.valueOf(query.get("imei")));
            return "{\"status\":200,\"data\":\"\"}";
        }

        private void serve(final String channelCode) {
            if (mServer != null) {
                mServer.registerHttp("/api/" + channelCode + "/rec", query -> feed(channelCode, query));
            }
        }

        synchronized String feed(String channelCode, Map<String, String> query) {
            List<Document> news = mChannels.get(channelCode);
            int count = parse(query.get("count"), 10);
            String device = channelCode + "/" + query.get("imei");
            boolean more = parse(query.get("offset"), 0) < 0;
            int skip = more && mGiven.containsKey(device) ? mGiven.get(device) : 0;
            StringBuilder documents = new StringBuilder();
            int given = 0;
            for (int i = news.size() - 1 - skip; i >= 0 && given < count; i--, given++) {
                documents.append(given == 0 ? "" : ",").append(item(news.get(i)));
            }
            mGiven.put(device, skip + given);
            if (given == 0) {
                return "{\"returnCode\":0,\"status\":0,\"count\":0,\"data\":[]}";
            }
            return "{\"returnCode\":0,\"status\":1,\"count\":" + given + ",\"data\":[{\"documents\":[" + documents + "]}]}";
        }
    }

    static void register(StubServer server) {
        NewsStore store = server.store().news;
        synchronized (store) {
            store.mServer = server;
            server.registerHttp("/open/detail", store::detail);
            server.registerHttp("/news/page", store::page);
            server.registerHttp("/api/v1/detail", store::atlas);
            server.registerHttp("/api/v1/search/sug", store::suggestions);
            server.registerHttp("/api/v1/history/add", store::read);
            server.registerHttp("/api/v1/history/list", store::historyPage);
            server.registerHttp("/api/v1/history/del", store::forget);
            server.registerHttp("/api/v1/history/clear", store::clear);
            for (String channelCode : store.mChannels.keySet()) {
                store.serve(channelCode);
            }
        }
    }

    private static int parse(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String q(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
