/*
 * Holds one feed entry, either an article, atlas or video item or an ad, as a bean of mostly
 * snake_case fields, and answers the news, menu and validity interfaces from those fields. Two
 * fields drive most behaviour. item_style selects atlas or video handling through isAtlasItemType
 * and isVideoItemType. A non-null data bean with a nonzero id marks the item as an ad, whose
 * template string picks its layout group. The ad getters read through data and fall back to empty
 * values when it is absent, toMap bundles ten of them, and checkValid combines these rules to
 * reject entries that cannot be shown.
 */
package com.xiaomi.mirec.model;

import android.text.TextUtils;

import com.xiaomi.mirec.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements Checkable through checkValid, and MenuModelInterface's toNormalNewsItem simply hands
 * back this item.
 */
public class NormalNewsItem implements Checkable, INewsModel, MenuModelInterface {


    // 新闻模板
    public static final String ITEM_STYLE_NO_COVER = "0";// 无封面
    public static final String ITEM_STYLE_SINGLE_COVER = "1";// 单图
    public static final String ITEM_STYLE_BIG_SINGLE_COVER = "2";// 大单图
    public static final String ITEM_STYLE_THREE_COVER = "3";// 三图

    /**
     * Only these three styles make isAtlasItemType true, and getItemTypeForDot reports them as
     * "atlas".
     */
    public static final String ITEM_STYLE_ATLAS_SINGLE_COVER = "news_atlas_item";// 图集单图
    public static final String ITEM_STYLE_ATLAS_BIG_SINGLE_COVER = "news_atlas_large_item";// 图集大单图
    public static final String ITEM_STYLE_ATLAS_THREE_COVER = "news_atlas_three_item";// 图集三图

    /**
     * These two styles make isVideoItemType true. That lets getSource prefer author_name, lets
     * toVideoItem convert the item, and makes getItemTypeForDot report "video".
     */
    public static final String ITEM_STYLE_INLINE_VIDEO = "inline_video_item"; //  大图视频
    public static final String ITEM_STYLE_SHORT_VIDEO = "short_video_item"; // 小图视频

    /**
     * getItem_style returns this same value when item_style is null but a data bean is present.
     */
    public static final String ITEM_STYLE_AD_COVER = "ad"; // 广告

    /**
     * Ad template codes compared with data.getTemplate(). Each download code, 2.4 to 2.6, also
     * belongs to the single, big or three cover group, so one ad can satisfy isDownloadAd and a
     * cover check together.
     */
    public static final String NEWS_SINGLE_PIC_SMALL_TEMPLATE = "2.1";//单图广告（不含下载提示）
    public static final String NEWS_SINGLE_PIC_BIG_TEMPLATE = "2.2"; //大图广告（不含下载提示）
    public static final String NEWS_MULT_PIC_BIG_TEMPLATE = "2.3"; //组图广告（不含下载提示）
    public static final String NEWS_APP_DOWNLOAD_SMALL_PIC_TEMPLATE = "2.4"; //单图下载类广告（含下载提示）
    public static final String NEWS_APP_DOWNLOAD_LARGE_PIC_TEMPLATE = "2.5"; //大图下载类广告（含下载提示）
    public static final String NEWS_APP_DOWNLOAD_MULTI_PIC_TEMPLATE = "2.6"; //组图下载类广告（含下载提示）

    private String title;
    private String date;
    private String source;
    private String action_item_type;// 动作资讯
    private float duration; // 秒为单位
    private int likeCount;
    private boolean liked;
    private long publishTime;
    private int commentCount;
    private int imgCount;
    private boolean finish;
    private String category; // 数据来源category
    private String subCategory; // 数据来源subCategory 各个tab下的子tab

    private TrackExtBean track_ext;//上报ReporterUtils所用字段（没有热度排序信息）
    private RankExtBean rank_ext;//上报TrackLogUtils所用字段（有热度排序信息）

    /**
     * checkValid rejects an item only when this is empty and data is also null, so an ad bean can
     * stand in for a missing docid.
     */
    private String docid;
    /**
     * Ad payload, null for ordinary news. Being non-null is not enough to count as an ad: isAdData
     * also needs a nonzero id.
     */
    private AdsBean data;
    private boolean isDotVisibility;  //判断是否上报资讯数据
    private String dataType;

    /**
     * Read directly by isAtlasItemType and isVideoItemType, so the "ad" fallback in getItem_style
     * never affects those checks.
     */
    private String item_style;
    private String traceid;
    private String eid;
    private String type;
    private String url;

    private boolean isFavourite;
    private float score;
    private int detailPageType;
    /**
     * Read by getThumbUrl, which uses only the first entry; image_url is not consulted there.
     */
    private List<String> images;
    private List<?> image_url; // [ { "width": 107, "url": "url" }]
    private List<String> dislike_reason;
    private List<String> report_reason;
    private List<String> tags; // 算法标签
    private long time;
    private int position;
    private String channel;
    private String videoUrl;
    private String author;
    private String author_name;
    private String rowKey;
    private long collectedTime;
    private String cp;
    private String quality;
    private String iconText; // tab title name
    /**
     * Transient, so Java serialization leaves it out; setShowCp writes it and toString prints it.
     */
    private transient boolean  showCp;
    private String summary;

    private long dotTime;

    public AdsBean getData() {
        return data;
    }
    public void setData(AdsBean data) {
        this.data = data;
    }

    public String getDataType() {
        return dataType;
    }
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * For inline or short video styles a non-empty author_name wins; for every other case the raw
     * source field is returned, which may be null. Example: style "short_video_item", author_name
     * "A", source "B" gives "A"; with author_name "" the same item gives "B".
     */
    public String getSource() {
        if (isVideoItemType() && author_name != null && !"".equals(author_name)) {
            return author_name;
        } else {
            return source;
        }
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAction_item_type() {
        return action_item_type;
    }

    public void setAction_item_type(String action_item_type) {
        this.action_item_type = action_item_type;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    @Override
    public int getLikeCount() {
        return likeCount;
    }

    @Override
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    @Override
    public boolean isLiked() {
        return liked;
    }

    @Override
    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    @Override
    public boolean isFavourite() {
        return isFavourite;
    }

    @Override
    public void setFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    @Override
    public List<String> getDislikeReasons() {
        return dislike_reason;
    }

    @Override
    public List<String> getReportReasons() {
        // Returns report_reason, the same list that getReport_reason gives.
        return report_reason;
    }

    public List<String> getReport_reason() {
        return report_reason;
    }

    public void setReport_reason(List<String> report_reason) {
        this.report_reason = report_reason;
    }

    /**
     * Returns url whatever size is passed.
     */
    @Override
    public String getSaveUrl(int size) {
        return url;
    }

    /**
     * Returns the first entry of images, or null when that list is null or empty.
     */
    @Override
    public String getThumbUrl() {
        if (getImages() != null && !getImages().isEmpty()) {
            return getImages().get(0);
        } else {
            return null;
        }
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public String getDocId() {
        return docid;
    }

    public int getCommentCount() {
        return commentCount;
    }

    @Override
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getImgCount() {
        return imgCount;
    }

    public void setImgCount(int imgCount) {
        this.imgCount = imgCount;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public TrackExtBean getTrack_ext() {
        return track_ext;
    }

    public void setTrack_ext(TrackExtBean track_ext) {
        this.track_ext = track_ext;
    }

    public RankExtBean getRank_ext() {
        return rank_ext;
    }

    public void setRank_ext(RankExtBean rank_ext) {
        this.rank_ext = rank_ext;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public boolean isDotVisibility() {
        return isDotVisibility;
    }

    public void setDotVisibility(boolean dotVisibility) {
        isDotVisibility = dotVisibility;
    }

    /**
     * When no style was set but a data bean exists, reports "ad" so layout selection treats the
     * entry as an ad. Here data is only checked for null, not for the nonzero id that isAdData
     * requires.
     */
    public String getItem_style() {
        if(item_style ==null && data != null){
            return "ad";
        }
        return item_style;
    }

    public void setItem_style(String item_style) {
        this.item_style = item_style;
    }

    public String getTraceid() {
        return traceid;
    }

    public void setTraceid(String traceid) {
        this.traceid = traceid;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    @Override
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * getUrl, getTargetUrl and getSaveUrl all return this same url field.
     */
    public String getUrl() {
        return url;
    }

    @Override
    public String getTargetUrl() {
        return url;
    }

    /**
     * Falls back to source when author_name is null or empty. It reads the source field directly
     * rather than getSource, so the two getters never call each other in a loop.
     */
    public String getAuthor_name() {
        if(TextUtils.isEmpty(author_name)){
            return source;
        } else {
            return author_name;
        }
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Reads the same flag as isFavourite(); setIsFavourite and setFavourite likewise write the one
     * field.
     */
    public boolean isIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getDetailPageType() {
        return detailPageType;
    }

    public void setDetailPageType(int detailPageType) {
        this.detailPageType = detailPageType;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<?> getImage_url() {
        return image_url;
    }

    public void setImage_url(List<?> image_url) {
        this.image_url = image_url;
    }

    public List<String> getDislike_reason() {
        return dislike_reason;
    }

    public void setDislike_reason(List<String> dislike_reason) {
        this.dislike_reason = dislike_reason;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public long getTime() {
        return time;
    }

    @Override
    public void setTime(long time) {
        this.time = time;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void setChannel(String channel) {
        this.channel = channel;
    }
    public String getChannel() {
        return channel;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public long getCollectedTime() {
        return collectedTime;
    }

    public void setCollectedTime(long collectedTime) {
        this.collectedTime = collectedTime;
    }

    public String getIconText() {
        return iconText;
    }

    public void setIconText(String iconText) {
        this.iconText = iconText;
    }


    /**
     * Atlas is tested before video, but the two style sets share no value, so the order never
     * changes the result. Any other style, including null or an ad, gives "news".
     */
    public String getItemTypeForDot() {
        if (isAtlasItemType()) { // 图集
            return "atlas";
        } else if (isVideoItemType()) {
            return "video";
        } else {
            return "news";
        }
    }

    /**
     * Returns null unless the item has one of the two video styles. Otherwise it serializes this
     * item to JSON and parses that as VideoItem, so only fields whose JSON names VideoItem shares
     * carry over, and the result is a separate object.
     */
    public VideoItem toVideoItem() {
        if (!isVideoItemType()) {
            return null;
        }
        return GsonUtil.fromJson(GsonUtil.toJson(this), VideoItem.class);
    }

    public String getRowKey() {
        return rowKey;
    }

    public void setRowKey(String rowKey) {
        this.rowKey = rowKey;
    }

    /**
     * Compares the raw field against the three atlas styles; a null style matches none of them.
     */
    public boolean isAtlasItemType() {
        return ITEM_STYLE_ATLAS_SINGLE_COVER.equals(item_style) || ITEM_STYLE_ATLAS_BIG_SINGLE_COVER.equals(item_style) || ITEM_STYLE_ATLAS_THREE_COVER.equals(item_style);
    }

    public boolean isVideoItemType() {
        return ITEM_STYLE_INLINE_VIDEO.equals(item_style) || ITEM_STYLE_SHORT_VIDEO.equals(item_style);
    }
    public long  getDotTime(){
        return dotTime ;
    }

    public void setDotTime(long dotTime){
        this.dotTime = dotTime;
    }
    public long getPublishTime() {
        return publishTime;
    }
    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getCp() {
        return cp;
    }
    public void setCp(String cp) {
        this.cp = cp;
    }

    public String getQuality() {
        return quality;
    }
    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Each ad getter from here on delegates to data and gives "" when data is null, except
     * getTotalDownloadNum (0) and the monitor URL lists (null). With data present it returns
     * whatever data holds.
     */
    public String getActionUrl() {
        return data != null ? data.getActionUrl() : "";
    }

    public String getEx(){
        return data != null ? data.getEx() : "";
    }
    public String getPackageName(){
        return data != null ? data.getPackageName() : "";
    }
    public String getAppClientId() {
        return data != null ? data.getAppClientId() : "";
    }

    public String getAppSignature() {
        return data != null ? data.getAppSignature() : "";
    }

    public String getNonce() {
        return data != null ? data.getNonce() : "";
    }

    public String getAppRef() {
        return data != null ? data.getAppRef() : "";
    }

    public String getAppChannel() {
        return data != null ? data.getAppChannel() : "";
    }

    public String getDeeplink() {
        return data != null ? data.getDeeplink() : "";
    }

    public String getAppName() {
        return data != null ? data.getAppName() : "";
    }

    public int getTotalDownloadNum() {
        return data != null ? data.getTotalDownloadNum() : 0;
    }

    /**
     * The cast hands back the list object from data itself, not a copy.
     */
    public ArrayList<String> getClickMonitorUrls() {
        return data != null ? (ArrayList<String>) data.getClickMonitorUrls() : null;
    }

    public ArrayList<String> getViewMonitorUrls() {
        return data != null? (ArrayList<String>)data.getViewMonitorUrls(): null;
    }

    public String getLandingPageUrl() {
        return data != null? data.getLandingPageUrl(): "";
    }

    /**
     * Requires both a data bean and a nonzero id. A data bean with id 0 fails every template check
     * below and is judged as news by checkValid.
     */
    public boolean isAdData() {
        return data != null && data.getId() != 0;
    }

    /**
     * Matches template 2.1 or 2.4; 2.4 also makes isDownloadAd true.
     */
    public boolean isSingleCoverAd() {
        return isAdData() && (NEWS_SINGLE_PIC_SMALL_TEMPLATE.equals(data.getTemplate()) || NEWS_APP_DOWNLOAD_SMALL_PIC_TEMPLATE.equals(data.getTemplate()));
    }

    /**
     * Matches template 2.2 or 2.5.
     */
    public boolean isBigSingleCoverAd() {
        return isAdData() && (NEWS_SINGLE_PIC_BIG_TEMPLATE.equals(data.getTemplate()) || NEWS_APP_DOWNLOAD_LARGE_PIC_TEMPLATE.equals(data.getTemplate()));
    }

    /**
     * Matches template 2.3 or 2.6.
     */
    public boolean isThreeCoverAd() {
        return isAdData() && (NEWS_MULT_PIC_BIG_TEMPLATE.equals(data.getTemplate()) || NEWS_APP_DOWNLOAD_MULTI_PIC_TEMPLATE.equals(data.getTemplate()));
    }

    /**
     * Matches templates 2.4, 2.5 and 2.6. checkValid additionally requires an app name and a
     * package name for these.
     */
    public boolean isDownloadAd() {
        return isAdData() && (NEWS_APP_DOWNLOAD_LARGE_PIC_TEMPLATE.equals(data.getTemplate())
                || NEWS_APP_DOWNLOAD_SMALL_PIC_TEMPLATE.equals(data.getTemplate())
                || NEWS_APP_DOWNLOAD_MULTI_PIC_TEMPLATE.equals(data.getTemplate()));
    }

    public void setShowCp(boolean showCp) {
        this.showCp = showCp;
    }

    public boolean isShowCp() {
        return false;
    }

    /**
     * Checks run in order. First it rejects an item with neither a docid nor a data bean. An ad is
     * then rejected for an empty template, for a download template missing the app name or package
     * name, or when both ad summary and ad title are empty. Anything else is judged by its own
     * title alone. Example: docid "", data with id 0 and title "T" passes the first test because
     * data is non-null, is not ad data, and is valid because the title is non-empty; with a null
     * title it is invalid.
     */
    @Override
    public boolean checkValid() {

        if(TextUtils.isEmpty(docid) && data == null) { // 无docid且非广告则无效
            return false;
        }
        if(isAdData()) {
            if(TextUtils.isEmpty(data.getTemplate())) {
                return false;
            }
            if((isDownloadAd() && (TextUtils.isEmpty(data.getAppName()) || TextUtils.isEmpty(data.getPackageName())))) {
                return false;
            }
            // 广告的summary和title至少有一个非空
            if(TextUtils.isEmpty(data.getSummary()) && TextUtils.isEmpty(data.getTitle())) {
                return false;
            }
            return true;
        } else {
            return !TextUtils.isEmpty(title);
        }
    }

    /**
     * Returns this same instance, so changes made through the result affect this item.
     */
    @Override
    public NormalNewsItem toNormalNewsItem() {
        return this;
    }


    /**
     * Leaves out data, rank_ext, dataType, isDotVisibility, dotTime and iconText. It prints the
     * raw item_style and source fields rather than the getters' fallback values.
     */
    @Override
    public String toString() {
        return "NormalNewsItem{" +
                "title='" + title + '\'' +
                ", date='" + date + '\'' +
                ", source='" + source + '\'' +
                ", action_item_type='" + action_item_type + '\'' +
                ", duration=" + duration +
                ", likeCount=" + likeCount +
                ", liked=" + liked +
                ", publishTime=" + publishTime +
                ", commentCount=" + commentCount +
                ", imgCount=" + imgCount +
                ", finish=" + finish +
                ", category='" + category + '\'' +
                ", subCategory='" + subCategory + '\'' +
                ", track_ext=" + track_ext +
                ", docid='" + docid + '\'' +
                ", item_style='" + item_style + '\'' +
                ", traceid='" + traceid + '\'' +
                ", eid='" + eid + '\'' +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", isFavourite=" + isFavourite +
                ", score=" + score +
                ", detailPageType=" + detailPageType +
                ", images=" + images +
                ", image_url=" + image_url +
                ", dislike_reason=" + dislike_reason +
                ", report_reason=" + report_reason +
                ", tags=" + tags +
                ", time=" + time +
                ", position=" + position +
                ", channel='" + channel + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", author='" + author + '\'' +
                ", author_name='" + author_name + '\'' +
                ", rowKey='" + rowKey + '\'' +
                ", collectedTime=" + collectedTime +
                ", cp='" + cp + '\'' +
                ", quality='" + quality + '\'' +
                ", showCp=" + showCp +
                ", summary='" + summary + '\'' +
                '}';
    }

    /**
     * Always fills the same ten keys from the matching ad getters. With no data bean every value
     * is "" rather than a missing key.
     */
    public Map<String,String> toMap(){
        Map<String,String> map = new HashMap<>();
        map.put("packageName",getPackageName());
        map.put("appClientId",getAppClientId());
        map.put("appSignature",getAppSignature());
        map.put("actionUrl",getActionUrl());
        map.put("nonce",getNonce());
        map.put("appRef",getAppRef());
        map.put("appChannel",getAppChannel());
        map.put("ex",getEx());
        map.put("deeplink",getDeeplink());
        map.put("landingPageUrl",getLandingPageUrl());
        return map;
    }

    /**
     * Ranking report fields: the group id used for hot ranking and a candidate key.
     */
    public static class RankExtBean implements Cloneable{

        private String rank_queue;//热度排序时，机器分组的id
        private String candidate_key;

        public String getCandidate_key() {
            return candidate_key;
        }

        public void setCandidate_key(String candidate_key) {
            this.candidate_key = candidate_key;
        }

        public String getRank_queue() {
            return rank_queue;
        }

        public void setRank_queue(String rank_queue) {
            this.rank_queue = rank_queue;
        }

        /**
         * The class implements Cloneable, so super.clone does not throw here and the null return
         * is not reached. The copy is shallow and shares the two string references.
         */
        @Override
        public Object clone() {
            try {
                return super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    /**
     * rec_time, rec_position and duration start at -1, so a bean whose report fields were never
     * set reads -1 rather than 0.
     */
    public static class TrackExtBean implements Cloneable{
        private String rec_type; //推荐类型
        private String rec_queue_name;//普通推荐的队列分组
        private long rec_time = -1;//推荐时间
        private int rec_position = -1;
        private int duration = -1;
        private String candidate_key;

        //负反馈
        private List<String> dislike_reason;
        private String click_type;
        public String getRec_type() {
            return rec_type;
        }

        public void setRec_type(String rec_type) {
            this.rec_type = rec_type;
        }

        public String getRec_queue_name() {
            return rec_queue_name;
        }

        public void setRec_queue_name(String rec_queue_name) {
            this.rec_queue_name = rec_queue_name;
        }

        public long getRec_time() {
            return rec_time;
        }

        public void setRec_time(long rec_time) {
            this.rec_time = rec_time;
        }

        public int getRec_position() {
            return rec_position;
        }

        public void setRec_position(int rec_position) {
            this.rec_position = rec_position;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getCandidate_key() {
            return candidate_key;
        }

        public void setCandidate_key(String candidate_key) {
            this.candidate_key = candidate_key;
        }

        /**
         * Makes a shallow copy, so the clone shares the same dislike_reason list and editing it
         * through either object changes both. Implementing Cloneable keeps the catch branch from
         * running.
         */
        @Override
        public Object clone() {
            try {
                return super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return null;
        }

        public List<String> getDislike_reason() {
            return dislike_reason;
        }

        public void setDislike_reason(List<String> dislike_reason) {
            this.dislike_reason = dislike_reason;
        }

        public String getClick_type() {
            return click_type;
        }

        public void setClick_type(String click_type) {
            this.click_type = click_type;
        }


    }
}
