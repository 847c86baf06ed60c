/*
 * Collects what a video post's detail view shows: feed title, originality, description, labels,
 * video list, and counts and flags for plays, barrage, collects, likes, food and comments.
 * fillContentFrofeedInfo copies these from a FeedModel and skips any group whose source is null or
 * empty, so those fields keep their earlier values. setVideoList also derives the current video
 * and videoCount from the list. Instances are built with base view type 28.
 */
package com.xiaomi.channel.postdetail.model;

import com.mi.live.data.repository.model.FeedModel;
import com.mi.live.data.repository.model.FeedLabel;
import com.mi.live.data.repository.model.VideoContent;

import java.util.List;

/**
 * Model 视频详情
 */
public class VideoDetailModel extends PostItemBaseModel {


    //feedInfo：
    private boolean isOriginal;    //是否是原创
    private String feedTitle;
    private long playNum;
    private long barrageNum;
    private List<FeedLabel> labelList;
    private int videoCount;
    private List<VideoContent>  mVideoList;
    private VideoContent  mVideoData;

    private String desc;//描述
    //feedoperation：
    private long collectCount;
    private long foodCount;
    private long likeCount;
    private boolean isCollected;//是否收藏
    private boolean isLiked;//是否喜欢
    private boolean isFooded;//是否吃了
    private long commentNum;


    public VideoDetailModel() {
        super(28);
    }

    /**
     * 用feed信息填充详情数据
     */
    public void fillContentFrofeedInfo(FeedModel feedInfo){
        // feedInfo must not be null, since it is dereferenced at once. Originality and title are
        // copied unconditionally, so a null title from the feed overwrites any earlier one.
        setOriginal(feedInfo.isOriginal());

        setFeedTitle(feedInfo.getFeedTitle());
        // When present, the first entry of the video set's contents is cast to TextContent, so that
        // entry must be of that type.
        if(feedInfo.getVideoSet()!=null&&feedInfo.getVideoSet().getContents()!=null&&!feedInfo.getVideoSet().getContents().isEmpty()){
        // Only the first content entry's text becomes the description and later entries are
        // ignored; when contents are missing or empty, desc keeps its previous value.
        setDesc(feedInfo.getVideoSet().getContents().get(0).getText());//描述
        }
        if(feedInfo.getLabels()!=null&&!feedInfo.getLabels().isEmpty()){
            setLabelList(feedInfo.getLabels());//标签
        }

        FeedModel.VideoSetContent videoSet = feedInfo.getVideoSet();
        if(videoSet!=null){
            List<VideoContent>  videos=videoSet.getVideos();
            // The emptiness check is needed because setVideoList reads index 0, which would throw
            // IndexOutOfBoundsException on an empty list.
            if(videos!=null&&!videos.isEmpty()){//有视频链接，才赋值
                setVideoList(videos);//视频链接还有描述等等
            }

        }

        FeedModel.FeedStats feedStats = feedInfo.getFeedStat();
        // Without stats, all nine counts and flags keep their previous values, which on a fresh
        // model are zero and false.
        if(feedStats!=null){
            setPlayNum(feedStats.getViewCount());//播放量
            setBarrageNum(feedStats.getMsgCount());//弹幕量
            setCollectCount(feedStats.getFavoriteCount());//收藏
            setCollected(feedStats.isFavorite());//是否已收藏
            setLiked(feedStats.isLike());//是否已喜欢
            setLikeCount(feedStats.getLikeCount());//喜欢量
            setFoodCount(feedStats.getFoodCount());//吃量
            setFooded(feedStats.isFood());//是否已吃
            setCommentNum(feedStats.getCommentCount());//评论量

        }

    }



    public boolean isOriginal() {
        return isOriginal;
    }

    public void setOriginal(boolean original) {
        isOriginal = original;
    }

    public String getFeedTitle() {
        return feedTitle;
    }

    public void setFeedTitle(String feedTitle) {
        this.feedTitle = feedTitle;
    }

    public long getPlayNum() {
        return playNum;
    }

    public void setPlayNum(long playNum) {
        this.playNum = playNum;
    }

    public long getBarrageNum() {
        return barrageNum;
    }

    public void setBarrageNum(long barrageNum) {
        this.barrageNum = barrageNum;
    }

    public List<FeedLabel> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<FeedLabel> labelList) {
        this.labelList = labelList;
    }

    /**
     * There is no setter, so videoCount changes only through setVideoList.
     */
    public int getVideoCount() {
        return videoCount;
    }


    public  List<VideoContent> getVideoList() {
        return mVideoList;
    }

    public void setVideoList( List<VideoContent> videoList) {
        // Stores the given list reference, then takes its first entry as the current video and its
        // size as videoCount; for example, three videos give videoCount 3 and mVideoData set to
        // element 0. A null list throws NullPointerException and an empty one
        // IndexOutOfBoundsException, but only after mVideoList has already been replaced.
        mVideoList = videoList;
        mVideoData =videoList.get(0);//取第一个视频
        videoCount=videoList.size();
    }

    public VideoContent getVideoData() {
        return mVideoData;
    }

    public void setVideoData(VideoContent videoData) {
        // Changes the current video without touching mVideoList or videoCount, so it can point at
        // a video that is not in the list.
        mVideoData = videoData;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(long collectCount) {
        this.collectCount = collectCount;
    }

    public long getFoodCount() {
        return foodCount;
    }

    public void setFoodCount(long foodCount) {
        this.foodCount = foodCount;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }


    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public boolean isFooded() {
        return isFooded;
    }

    public void setFooded(boolean footed) {
        isFooded = footed;
    }

    public long getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(long commentNum) {
        this.commentNum = commentNum;
    }


}
