/*
 * News server of the stand-in (stand-in, not the real service), on the web side: the news module's
 * channel feed (GET /api/<channel code>/rec, as OpenService.requestFeed asks it) answers the news
 * published to that channel (Store.news), newest first, "count" at a time; a device asking for more
 * (offset -1) gets those it has not been given yet. A channel with nothing (more) answers status 0,
 * count 0, which the module reads as "no data". A news item's detail (GET /open/detail?doc_id=…,
 * OpenService.getNewsDetail) is the published item with the address of its page on this web side
 * (GET /news/page?id=…, a plain page with its title); a withdrawn item has no detail and no page.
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

        Document(String docId, String title, String source, long publishTime) {
            this.docId = docId;
            this.title = title;
            this.source = source;
            this.publishTime = publishTime;
        }
    }

    /** The news of each channel, oldest first, and how many each device has been given. */
    public static class NewsStore {
        private final Map<String, List<Document>> mChannels = new HashMap<>();
        private final Map<String, Integer> mGiven = new HashMap<>();
        private StubServer mServer;
        /** News published so far; numbers each item's id, which a withdrawn item does not free. */
        private int mPublished;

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
            // only news items are kept here; the video detail (type=video) has none
            Document d = !"news".equals(query.get("type")) || query.get("doc_id") == null ? null : find(query.get("doc_id"));
            if (d == null) {
                return "{\"status\":0,\"data\":[]}";
            }
            String url = mServer.httpUrl() + "news/page?id=" + d.docId;
            return "{\"status\":1,\"data\":[{\"document\":{\"docid\":" + q(d.docId) + ",\"title\":" + q(d.title)
                    + ",\"source\":" + q(d.source) + ",\"url\":" + q(url) + ",\"detailPageType\":2}}]}";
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
                Document d = news.get(i);
                documents.append(given == 0 ? "" : ",").append("{\"docid\":").append(q(d.docId))
                        .append(",\"title\":").append(q(d.title)).append(",\"source\":").append(q(d.source))
                        .append(",\"publishTime\":").append(d.publishTime).append(",\"item_style\":\"0\"}");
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
