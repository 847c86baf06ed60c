/*
 * Turns a NormalNewsItem into a list-row view object for three screens: the channel feed, the
 * browsing-history and favorites lists, and the author detail list. A separate public builder
 * makes small-cover video rows. Each screen's entry point switches on the item's style string to
 * pick a layout, and hands cover and video styles to private helpers. The cover helpers fall back
 * to a no-cover row when the needed images are missing. Each entry point then copies the shared
 * display fields through setNewsViewObjectInfo and installs a lambda that joins source, comment
 * count, time and cp into the row's info line. The class keeps no state, and every call builds new
 * objects.
 */
package com.xiaomi.mirec.list_componets.news_view;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.list_componets.ad_view.AdViewObject;
import com.xiaomi.mirec.list_componets.ad_view.BigSingleCoverAdViewObject;
import com.xiaomi.mirec.list_componets.ad_view.SingleCoverAdViewObject;
import com.xiaomi.mirec.list_componets.ad_view.ThreeCoverAdViewObject;
import com.xiaomi.mirec.model.NormalNewsItem;
import com.xiaomi.mirec.utils.TimeUtil;
import com.xiaomi.mirec.video.VideoVoData;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectFactory;

import java.util.List;

public class NewsVoCreator {

    /**
     * 用于创建频道新闻列表中的item视图对象，广告数据交给 createAdVo 处理
     */
    public static ViewObject createForChannelList(final NormalNewsItem newsItem, final Context context,
                                                  ActionDelegateFactory actionDelegateFactory,
                                                  ViewObjectFactory viewObjectFactory,
                                                  String fromTab) {
        // Ad items skip the style switch and go to createAdVo. That method returns null when no ad
        // flag is set, so callers of the channel path must cope with a null row.
        if (newsItem.isAdData()) {
            return createAdVo(newsItem, context, actionDelegateFactory, viewObjectFactory);
        } else {
            ViewObject newsViewObject;
            // The style must be non-null, because a switch on a null String throws
            // NullPointerException. Styles "1", "2" and "3" pass an image count of 0, while the
            // news_atlas_* styles reuse the same builders with the item's image count. Style "0"
            // and any unknown style both yield a no-cover row.
            switch (newsItem.getItem_style()) {
                case "0":
                    newsViewObject = new NoCoverNewsViewObject(context, newsItem, actionDelegateFactory, viewObjectFactory);
                    break;
                case "1":
                    newsViewObject = createSingleCoverNewsViewObject(newsItem, context, actionDelegateFactory, viewObjectFactory, 0);
                    break;
                case "2":
                    newsViewObject = createBigSingleCoverNewsViewObject(newsItem, context, actionDelegateFactory, viewObjectFactory, 0);
                    break;
                case "3":
                    newsViewObject = createThreeCoverNewsViewObject(newsItem, context, actionDelegateFactory, viewObjectFactory, 0);
                    break;
                case "news_atlas_item":
                    newsViewObject = createSingleCoverNewsViewObject(newsItem, context, actionDelegateFactory, viewObjectFactory, newsItem.getImgCount());
                    break;
                case "news_atlas_large_item":
                    newsViewObject = createBigSingleCoverNewsViewObject(newsItem, context, actionDelegateFactory, viewObjectFactory, newsItem.getImgCount());
                    break;
                case "news_atlas_three_item":
                    newsViewObject = createThreeCoverNewsViewObject(newsItem, context, actionDelegateFactory, viewObjectFactory, newsItem.getImgCount());
                    break;
                case "inline_video_item":
                    // Passing false gives the full InlineVideoViewObject in the channel feed. The
                    // history and author lists pass true and get the small-cover variant for the
                    // same style.
                    newsViewObject = createInlineVideoNewsViewObject(newsItem, context, actionDelegateFactory, viewObjectFactory, false);
                    break;
                case "short_video_item":
                    // Only this entry point builds a ShortVideoViewObject and forwards fromTab.
                    // The helper's result is typed only as ViewObject, so the shared info below is
                    // applied only if it is also a NewsViewObject.
                    newsViewObject = createShortVideoViewObject(newsItem, context, actionDelegateFactory, viewObjectFactory, fromTab);
                    break;
                default:
                    newsViewObject = new NoCoverNewsViewObject(context, newsItem, actionDelegateFactory, viewObjectFactory);
                    break;
            }

            // The instanceof check lets results typed only as ViewObject through without a cast
            // failure. Each switch branch above assigns a value, so a null row cannot reach this
            // point.
            if (newsViewObject instanceof NewsViewObject) {
                NewsViewObject newsViewObject2 = (NewsViewObject) newsViewObject;
                setNewsViewObjectInfo(newsViewObject2, newsItem, true);
                // Builds the info line as source · comments · time · cp, leaving out each optional
                // part. For example, source "A", 0 comments, an empty time string and isShowCp
                // false give just "A". With 12 comments and cp "B" shown, the line becomes "A ·
                // <comment text for 12> · B".
                newsViewObject2.setNewsInfoCombination((source, followCount, commentCount, timestamp) -> {
                    StringBuilder sb = new StringBuilder();
                    sb.append(source);
                    if (commentCount > 0) {
                        // The news_comment_count resource is used as a format pattern, with the
                        // count filled in by String.format.
                        sb.append(" · ").append(String.format(context.getString(R.string.news_comment_count), commentCount));
                    }
                    // The time part is appended only when formatTimeWithinToday returns non-empty
                    // text for this timestamp measured against the current clock.
                    String timeStr = TimeUtil.formatTimeWithinToday(timestamp, System.currentTimeMillis());
                    if (!TextUtils.isEmpty(timeStr)) {
                        sb.append(" · ").append(timeStr);
                    }
                    // The cp value and its show flag come from the captured newsItem, not from the
                    // lambda's arguments.
                    if (newsItem.isShowCp())
                        sb.append(" · ").append(newsItem.getCp());
                    return sb.toString();
                });
                newsViewObject2.setShowDisLikeButton(true);
            }

            return newsViewObject;
        }
    }

    /**
     * Checks single cover, then big single cover, then three covers, in that order. An item that
     * reports more than one flag gets the first match. It returns null when none of the three
     * flags is set.
     */
    public static AdViewObject createAdVo(final NormalNewsItem newsItem, final Context context,
                                          ActionDelegateFactory actionDelegateFactory,
                                          ViewObjectFactory viewObjectFactory) {
        if (newsItem.isSingleCoverAd()) {
            return new SingleCoverAdViewObject(context, newsItem, actionDelegateFactory, viewObjectFactory);
        } else if (newsItem.isBigSingleCoverAd()) {
            return new BigSingleCoverAdViewObject(context, newsItem, actionDelegateFactory, viewObjectFactory);
        } else if (newsItem.isThreeCoverAd()) {
            return new ThreeCoverAdViewObject(context, newsItem, actionDelegateFactory, viewObjectFactory);
        } else {
            return null;
        }
    }


    /**
     * 浏览历史和收藏新闻列表使用的新闻数据视图
     */
    public static NewsViewObject createForHistoryAndFavoriteList(final NormalNewsItem newsItem, final Context context,
                                                                 ActionDelegateFactory actionDelegateFactory,
                                                                 ViewObjectFactory viewObjectFactory) {
        // Uses the same style mapping as the channel feed, except that both video styles become
        // small-cover inline video rows. Ads get no special handling, and no short-video row is
        // built.
        NewsViewObject newsViewObject;
        switch (newsItem.getItem_style()) {
            case "0":
                newsViewObject = new NoCoverNewsViewObject(context, newsItem, actionDelegateFactory, viewObjectFactory);
                break;
            case "1":
                newsViewObject = createSingleCoverNewsViewObject(newsItem, context, actionDelegateFactory, viewObjectFactory, 0);
                break;
            case "2":
                newsViewObject = createBigSingleCoverNewsViewObject(newsItem, context, actionDelegateFactory, viewObjectFactory, 0);
                break;
            case "3":
                newsViewObject = createThreeCoverNewsViewObject(newsItem, context, actionDelegateFactory, viewObjectFactory, 0);
                break;
            case "news_atlas_item":
                newsViewObject = createSingleCoverNewsViewObject(newsItem, context, actionDelegateFactory, viewObjectFactory, newsItem.getImgCount());
                break;
            case "news_atlas_large_item":
                newsViewObject = createBigSingleCoverNewsViewObject(newsItem, context, actionDelegateFactory, viewObjectFactory, newsItem.getImgCount());
                break;
            case "news_atlas_three_item":
                newsViewObject = createThreeCoverNewsViewObject(newsItem, context, actionDelegateFactory, viewObjectFactory, newsItem.getImgCount());
                break;
            case "inline_video_item":
                newsViewObject = createInlineVideoNewsViewObject(newsItem, context, actionDelegateFactory, viewObjectFactory, true);
                break;
            case "short_video_item":
                newsViewObject = createInlineVideoNewsViewObject(newsItem, context, actionDelegateFactory, viewObjectFactory, true);
                break;
            default:
                newsViewObject = new NoCoverNewsViewObject(context, newsItem, actionDelegateFactory, viewObjectFactory);
                break;
        }

        // The dislike button is hidden in these lists, and the channel feed's later re-enable step
        // is not applied.
        setNewsViewObjectInfo(newsViewObject, newsItem, false);

        // Unlike the channel feed, this info line has no time part. For example, source "A", 3
        // comments and cp "B" shown give "A · <comment text for 3> · B".
        newsViewObject.setNewsInfoCombination((source, followCount, commentCount, timestamp) -> {
            StringBuilder sb = new StringBuilder();
            sb.append(source);
            if (commentCount > 0) {
                sb.append(" · ").append(String.format(context.getString(R.string.news_comment_count), commentCount));
            }
            if (newsItem.isShowCp())
                sb.append(" · ").append(newsItem.getCp());
            return sb.toString();
        });
        return newsViewObject;
    }

    /**
     * 作者详情页新闻列表使用的新闻数据视图
     */
    public static NewsViewObject createForAuthorDetailNewsList(final NormalNewsItem newsItem, final Context context,
                                                               ActionDelegateFactory actionDelegateFactory,
                                                               ViewObjectFactory viewObjectFactory) {
        // Uses the same style mapping as the history and favorites builder, with both video styles
        // shown as small-cover rows.
        NewsViewObject newsViewObject;
        switch (newsItem.getItem_style()) {
            case "0":
                newsViewObject = new NoCoverNewsViewObject(context, newsItem, actionDelegateFactory, viewObjectFactory);
                break;
            case "1":
                newsViewObject = createSingleCoverNewsViewObject(newsItem, context, actionDelegateFactory, viewObjectFactory, 0);
                break;
            case "2":
                newsViewObject = createBigSingleCoverNewsViewObject(newsItem, context, actionDelegateFactory, viewObjectFactory, 0);
                break;
            case "3":
                newsViewObject = createThreeCoverNewsViewObject(newsItem, context, actionDelegateFactory, viewObjectFactory, 0);
                break;
            case "news_atlas_item":
                newsViewObject = createSingleCoverNewsViewObject(newsItem, context, actionDelegateFactory, viewObjectFactory, newsItem.getImgCount());
                break;
            case "news_atlas_large_item":
                newsViewObject = createBigSingleCoverNewsViewObject(newsItem, context, actionDelegateFactory, viewObjectFactory, newsItem.getImgCount());
                break;
            case "news_atlas_three_item":
                newsViewObject = createThreeCoverNewsViewObject(newsItem, context, actionDelegateFactory, viewObjectFactory, newsItem.getImgCount());
                break;
            case "inline_video_item":
                newsViewObject = createInlineVideoNewsViewObject(newsItem, context, actionDelegateFactory, viewObjectFactory, true);
                break;
            case "short_video_item":
                newsViewObject = createInlineVideoNewsViewObject(newsItem, context, actionDelegateFactory, viewObjectFactory, true);
                break;
            default:
                newsViewObject = new NoCoverNewsViewObject(context, newsItem, actionDelegateFactory, viewObjectFactory);
                break;
        }

        setNewsViewObjectInfo(newsViewObject, newsItem, false);

        // The author page omits the source and puts the comment count first. The formatTime result
        // is appended unconditionally. So 0 comments with cp hidden yields only the formatted
        // time, and 5 comments yields "<comment text for 5> · <time>".
        newsViewObject.setNewsInfoCombination((source, followCount, commentCount, timestamp) -> {
            StringBuilder sb = new StringBuilder();
            if (commentCount > 0) {
                sb.append(String.format(context.getString(R.string.news_comment_count), commentCount)).append(" · ");
            }
            sb.append(TimeUtil.formatTime(timestamp, System.currentTimeMillis()));
            if (newsItem.isShowCp())
                sb.append(" · ").append(newsItem.getCp());
            return sb.toString();
        });

        return newsViewObject;
    }


    /**
     * Copies the display fields that every news row shares from the item onto the view object.
     * showDislike is true only when called from the channel feed; the other callers pass false.
     */
    private static void setNewsViewObjectInfo(final NewsViewObject newsViewObject,
                                              final NormalNewsItem newsItem,
                                              boolean showDislike) {
        newsViewObject.setCommentCount(newsItem.getCommentCount());
        newsViewObject.setSource(newsItem.getSource());
        newsViewObject.setTitle(newsItem.getTitle());
        newsViewObject.setPublishTime(newsItem.getPublishTime());
        newsViewObject.setLikeCount(newsItem.getLikeCount());
        newsViewObject.setShowDisLikeButton(showDislike);
        newsViewObject.setIconText(newsItem.getIconText());
    }


    /**
     * isSmallVideoListMode selects SmallCoverVideoNewsViewObject, used by the history and author
     * lists, over InlineVideoViewObject, used by the channel feed. The VideoVoData assembled below
     * carries the id, URL, title, cover, duration and cp the player needs.
     */
    private static InlineVideoViewObject createInlineVideoNewsViewObject(final NormalNewsItem newsItem, final Context context,
                                                                         ActionDelegateFactory actionDelegateFactory,
                                                                         ViewObjectFactory viewObjectFactory,
                                                                         boolean isSmallVideoListMode) {
        InlineVideoViewObject inlineVideoViewObject;
        if (isSmallVideoListMode) {
            inlineVideoViewObject = new SmallCoverVideoNewsViewObject(context, newsItem, actionDelegateFactory, viewObjectFactory);
        } else {
            inlineVideoViewObject = new InlineVideoViewObject(context, newsItem, actionDelegateFactory, viewObjectFactory);
        }
        VideoVoData videoVoData = new VideoVoData();
        videoVoData.setDocId(newsItem.getDocId());
        videoVoData.setVideoUrl(newsItem.getVideoUrl());
        videoVoData.setTitle(newsItem.getTitle());
        // Precondition: the item must have at least one image. get(0) throws on an empty list, and
        // calling it on a null list throws NullPointerException. Unlike the cover helpers, this
        // helper has no fallback to a no-cover row.
        videoVoData.setCoverUrl(newsItem.getImages().get(0));
        videoVoData.setDuration((long) newsItem.getDuration());
        videoVoData.setCp(newsItem.getCp());
        inlineVideoViewObject.setVideoVoData(videoVoData);
        return inlineVideoViewObject;
    }

    /**
     * Returns a single-cover row only when the first image URL is non-empty. Otherwise it returns
     * a new no-cover row, which is why the declared return type is NewsViewObject.
     */
    private static NewsViewObject createSingleCoverNewsViewObject(final NormalNewsItem newsItem, final Context context,
                                                                  ActionDelegateFactory actionDelegateFactory,
                                                                  ViewObjectFactory viewObjectFactory,
                                                                  int imgCount) {
        SingleCoverNewsViewObject newsViewObject = new SingleCoverNewsViewObject(context, newsItem, actionDelegateFactory, viewObjectFactory);
        List<String> images = newsItem.getImages();
        // Treats a null list, an empty list and an empty first URL alike. For example, ["", "b"]
        // counts as having no cover even though a second image exists.
        boolean hasCover = images != null && !images.isEmpty() && !TextUtils.isEmpty(images.get(0));
        if (hasCover) {
            newsViewObject.setOneImageURL(images.get(0));
        } else {
            return new NoCoverNewsViewObject(context, newsItem, actionDelegateFactory, viewObjectFactory);
        }
        return newsViewObject;
    }


    /**
     * Applies the same first-image rule as the single-cover helper, falling back to a no-cover row
     * when that URL is missing or empty.
     */
    private static NewsViewObject createBigSingleCoverNewsViewObject(final NormalNewsItem newsItem, final Context context,
                                                                     ActionDelegateFactory actionDelegateFactory,
                                                                     ViewObjectFactory viewObjectFactory,
                                                                     int imgCount) {
        BigSingleCoverNewsViewObject newsViewObject = new BigSingleCoverNewsViewObject(context, newsItem, actionDelegateFactory, viewObjectFactory);
        List<String> images = newsItem.getImages();
        boolean hasCover = images != null && !images.isEmpty() && !TextUtils.isEmpty(images.get(0));
        if (hasCover) {
            newsViewObject.setOneImageURL(images.get(0));
        } else {
            return new NoCoverNewsViewObject(context, newsItem, actionDelegateFactory, viewObjectFactory);
        }
        return newsViewObject;
    }


    /**
     * 创建三图视图，图片不足时降级为单图或无图视图
     */
    private static NewsViewObject createThreeCoverNewsViewObject(final NormalNewsItem newsItem, final Context context,
                                                                 ActionDelegateFactory actionDelegateFactory,
                                                                 ViewObjectFactory viewObjectFactory,
                                                                 int imgCount) {
        // A three-cover row is returned only when all three URLs are non-empty. For example,
        // ["a","b"] falls back to a single-cover row showing "a", and ["", "b", "c"] falls back to
        // a no-cover row. In both fallback cases the object built here is discarded.
        ThreeCoverNewsViewObject newsViewObject = new ThreeCoverNewsViewObject(context, newsItem, actionDelegateFactory, viewObjectFactory);
        List<String> images = newsItem.getImages();
        boolean hasCover = images != null && !images.isEmpty() && !TextUtils.isEmpty(images.get(0));
        if (hasCover) {
            String oneImageUrl = images.get(0);
            // The size checks substitute "" for positions past the end of the list. That lets the
            // single empty-string test below cover both short lists and blank entries.
            String twoImageUrl = images.size() > 1 ? images.get(1) : "";
            String threeImageUrl = images.size() > 2 ? newsItem.getImages().get(2) : "";
            if (TextUtils.isEmpty(twoImageUrl) || TextUtils.isEmpty(threeImageUrl)) {
                // 第二或第三张图的地址为空时，降级为单图视图
                SingleCoverNewsViewObject singleCoverNewsViewObject = new SingleCoverNewsViewObject(context, newsItem, actionDelegateFactory, viewObjectFactory);
                singleCoverNewsViewObject.setOneImageURL(images.get(0));
                return singleCoverNewsViewObject;
            }
            newsViewObject.setOneImageURL(oneImageUrl);
            newsViewObject.setTwoImageURL(twoImageUrl);
            newsViewObject.setThreeImageURL(threeImageUrl);
        } else {
            return new NoCoverNewsViewObject(context, newsItem, actionDelegateFactory, viewObjectFactory);
        }
        return newsViewObject;
    }

    /**
     * Like the inline video helper, this reads the first image without a check, so the item must
     * have at least one image. Author, counts, liked state and the originating tab are assigned
     * directly to the object's fields.
     */
    private static ViewObject createShortVideoViewObject(final NormalNewsItem newsItem, final Context context,
                                                         ActionDelegateFactory actionDelegateFactory,
                                                         ViewObjectFactory viewObjectFactory,
                                                         String fromTab) {
        ShortVideoViewObject shortVideoViewObject = new ShortVideoViewObject(context, newsItem, actionDelegateFactory, viewObjectFactory);
        VideoVoData videoVoData = new VideoVoData();
        videoVoData.setDocId(newsItem.getDocId());
        videoVoData.setVideoUrl(newsItem.getVideoUrl());
        videoVoData.setTitle(newsItem.getTitle());
        videoVoData.setCoverUrl(newsItem.getImages().get(0));
        videoVoData.setDuration((long) newsItem.getDuration());
        videoVoData.setCp(newsItem.getCp());
        shortVideoViewObject.videoVoData = videoVoData;
        shortVideoViewObject.authorName = newsItem.getAuthor_name();
        shortVideoViewObject.commentCount = newsItem.getCommentCount();
        shortVideoViewObject.likeCount = newsItem.getLikeCount();
        shortVideoViewObject.liked = newsItem.isLiked();
        shortVideoViewObject.fromTab = fromTab;
        return shortVideoViewObject;
    }

    /**
     * A public builder for small-cover video rows that bypasses the per-screen switches. It hides
     * the dislike button, and it needs a non-empty image list for the cover.
     */
    public static InlineVideoViewObject createSmallVideoNewsViewObject(final NormalNewsItem newsItem, final Context context,
                                                                       ActionDelegateFactory actionDelegateFactory,
                                                                       ViewObjectFactory viewObjectFactory) {
        InlineVideoViewObject videoViewObject = new SmallCoverVideoNewsViewObject(context, newsItem, actionDelegateFactory, viewObjectFactory);
        VideoVoData videoVoData = new VideoVoData();
        videoVoData.setDocId(newsItem.getDocId());
        videoVoData.setVideoUrl(newsItem.getVideoUrl());
        videoVoData.setTitle(newsItem.getTitle());
        videoVoData.setCoverUrl(newsItem.getImages().get(0));
        videoVoData.setDuration((long) newsItem.getDuration());
        videoVoData.setCp(newsItem.getCp());
        videoViewObject.setVideoVoData(videoVoData);
        setNewsViewObjectInfo(videoViewObject, newsItem, false);
        // The info line here is just the source; the counts and timestamp passed to the lambda are
        // ignored.
        videoViewObject.setNewsInfoCombination((source, followCount, commentCount, timestamp) -> source);
        return videoViewObject;
    }
}
