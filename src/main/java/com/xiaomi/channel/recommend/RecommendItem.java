package com.xiaomi.channel.recommend;

/**
 * One card of the discovery recommendations (RecommendFragment): its type (1 user, 2 schoolmate,
 * 3 alumni, 4 colleague, 5 and up action or choice cards), id, the card's JSON content, whether
 * it is new, and when it first appeared (DiscoveryUtils.initAppearTime).
 */
public class RecommendItem {
    public int type;
    public long id;
    public String content;
    public boolean isNew;
    public long appearTime;

    public RecommendItem() {
    }

    public RecommendItem(int type, long id, String content, boolean isNew) {
        this.type = type;
        this.id = id;
        this.content = content;
        this.isNew = isNew;
    }
}
