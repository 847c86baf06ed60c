/*
 * Accessors and mutators a menu needs for one news item: text, URLs, like, favourite and comment
 * state, dislike and report reasons, and conversion to NormalNewsItem.
 */
package com.xiaomi.mirec.model;

import java.util.List;

public interface MenuModelInterface {
    String getDocId();

    String getTitle();

    String getThumbUrl();

    String getType();

    String getSummary();

    String getTargetUrl();

    int getLikeCount();

    boolean isLiked();

    void setCommentCount(int commentCount);

    String getSaveUrl(int commentCount);

    List<String> getDislikeReasons();

    List<String> getReportReasons();

    boolean isFavourite();

    void setFavourite(boolean favourite);

    void setLiked(boolean liked);

    void setLikeCount(int likeCount);

    NormalNewsItem toNormalNewsItem();

}
