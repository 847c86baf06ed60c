/*
 * Models one entry of a post-center list. The entry is built either from a server ContributeFeed
 * proto or from a local BasePostReleaseData that has not been published yet. An attached FeedModel
 * can also be turned back into release data. Both constructors fill a ContributeFeed that holds an
 * AbStractFeed, which in turn holds a FeedAbStract. The flat getters walk that chain and return 0
 * or null as soon as a link is missing. feedInfo is separate state set only through setFeedInfo,
 * and toBuildBasePostReleaseData reads it, so it must be set first for that method to copy any
 * fields.
 */
package com.xiaomi.channel.releasepost.model;

import com.base.log.MyLog;
import com.mi.live.data.repository.model.JsonBackedModel;
import com.mi.live.data.repository.model.FeedModel;
import com.mi.live.data.repository.model.FeedLabel;
import com.mi.live.data.repository.model.ComicPicture;
import com.mi.live.data.repository.model.VideoContent;
import com.mi.live.data.repository.model.VideoParams;
import com.evteria.live.common.photopicker.model.PhotoItem;
import com.xiaomi.channel.community.zone.module.ZoneItem;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDUser;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedAbstract;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedStat;
import com.xiaomi.channel.proto.MiTalkFeedsList.AbstractFeed;

import java.util.ArrayList;
import java.util.List;

public class PostCenterModel {
    private static final String TAG = "PostCenterModel";
    /**
     * Full feed details, null until setFeedInfo is called; only toBuildBasePostReleaseData and
     * getFeedInfo read it.
     */
    private FeedModel feedInfo;
    /**
     * Root of the nested list data. It stays null for the no-argument constructor and when the
     * release-data constructor receives null, and then every flat getter returns its 0 or null
     * fallback.
     */
    private ContributeFeed contributeFeed;
    /**
     * Set only by the release-data constructor, as the decimal text of the release's client id;
     * proto-built models leave it null.
     */
    private String clientId;

    /**
     * List-row data for one contribution: the review status, category, category icon, audit
     * message and video duration, wrapped around an AbStractFeed summary.
     */
    public static class ContributeFeed {
        private AbStractFeed abStractFeed;
        /**
         * Filled only by the proto constructor; the release-data constructor never sets it, so
         * getCatoryId falls back to 0 for local drafts.
         */
        private FeedModel.FeedCategory category;
        /**
         * Nothing in this class assigns it, so getChannelName and toString always see null.
         */
        private String channelName;

        /**
         * Status code taken from the proto, or the release status with 12 folded into 11; 0 when
         * the object was built without data.
         */
        private int feedStatusType;
        private String cateIcon;
        private String auditMsg; // 审核拒绝理由
        private long videoDuration;

        /**
         * Leaves every field at its default; the release-data constructor of the outer class fills
         * the fields directly afterwards.
         */
        public ContributeFeed() {
        }

        /**
         * A null proto leaves all fields at their defaults. A null feed keeps abStractFeed null,
         * while category is wrapped unconditionally whenever the proto itself is non-null.
         */
        public ContributeFeed(com.xiaomi.channel.proto.MiTalkFeedsList.ContributeFeed contributeFeed) {
            if (contributeFeed != null) {
                AbstractFeed feed = contributeFeed.getFeed();
                if (feed != null) {
                    this.abStractFeed = new AbStractFeed(feed);
                }
                this.category = new FeedModel.FeedCategory(contributeFeed.getCategory());
                this.feedStatusType = contributeFeed.getFeedStatus();
                this.cateIcon = contributeFeed.getCateIcon();
                this.auditMsg = contributeFeed.getAuditMsg();
                this.videoDuration = contributeFeed.getDuration();
                MyLog.info(TAG, "feedStatusType:" + feedStatusType);
            }
        }

        public AbStractFeed getAbStractFeed() {
            return abStractFeed;
        }

        public FeedModel.FeedCategory getCategory() {
            return category;
        }

        public String getChannelName() {
            return channelName;
        }

        public int getFeedStatusType() {
            return feedStatusType;
        }

        public String getCateIcon() {
            return cateIcon;
        }

        public void setCateIcon(String cateIcon) {
            this.cateIcon = cateIcon;
        }

        public String getAuditMsg() {
            return auditMsg;
        }

        public void setAuditMsg(String auditMsg) {
            this.auditMsg = auditMsg;
        }

        public long getVideoDuration() {
            return videoDuration;
        }

        public void setVideoDuration(long videoDuration) {
            this.videoDuration = videoDuration;
        }

        @Override
        public String toString() {
            // A null abStractFeed (no-argument constructor or a proto without a feed) is printed
            // as "null".
            return "ContributeFeed{" +
                    "abStractFeed=" + abStractFeed +
                    ", category=" + category +
                    ", channelName='" + channelName + '\'' +
                    ", feedStatusType=" + feedStatusType +
                    '}';
        }
    }

    /**
     * Wraps one proto AbstractFeed: the display summary, the statistics, the timestamp and the
     * unread flag.
     */
    public static class AbStractFeed {
        private FeedAbStract feedAbStract;
        private FeedModel.FeedStats feedStat;
        private long timestamp;
        private boolean unRead;

        public AbStractFeed() {
        }

        /**
         * feed must be non-null, because its getters are called without a check. A null summary or
         * null stats leaves the matching field null, and the getters pass that null on.
         */
        public AbStractFeed(AbstractFeed feed) {
            FeedAbstract abstractFeed = feed.getFAbstract();
            if (abstractFeed != null) {
                feedAbStract = new FeedAbStract(abstractFeed);
            }
            FeedStat fStat = feed.getFStat();
            if (fStat != null) {
                feedStat = new FeedModel.FeedStats(fStat);
            }
            timestamp = feed.getTimestamp();
            unRead = feed.getUnread();
        }

        public FeedAbStract getFeedAbStract() {
            return feedAbStract;
        }

        public FeedModel.FeedStats getFeedStat() {
            return feedStat;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public boolean isUnRead() {
            return unRead;
        }

        @Override
        public String toString() {
            // A feedAbStract that was never set is printed as "null".
            return "AbStractFeed{" +
                    "feedAbStract=" + feedAbStract +
                    ", feedStat=" + feedStat +
                    ", timestamp=" + timestamp +
                    ", unRead=" + unRead +
                    '}';
        }
    }

    /**
     * Display summary of one feed: id, type, owner, title, cover URL and the original-work flag.
     */
    public static class FeedAbStract {

        private String feedId;
        private int feedType;
        private FeedModel.FeedOwner feedUser;
        private String feedTitle;
        private String coverUrl;
        private boolean isOriginal;

        public FeedAbStract() {
        }

        /**
         * abstractlist must be non-null. The owner is copied as uid, nickname and avatar, and only
         * when the proto returns one.
         */
        public FeedAbStract(FeedAbstract abstractlist) {
            feedId = abstractlist.getFeedId();
            feedType = abstractlist.getFeedType();
            FDUser user = abstractlist.getFeedOwner();
            if (user != null) {
                feedUser = new FeedModel.FeedOwner(user.getUid(), user.getNickname(), user.getAvatar());
            }
            feedTitle = abstractlist.getFeedTitle();
            coverUrl = abstractlist.getCoverUrl();
            isOriginal = abstractlist.getOriginal();
        }

        /**
         * Used for local drafts: only type, owner uid, title and the original flag are set. feedId
         * and coverUrl stay null until the caller assigns them directly, as the release-data
         * constructor does.
         */
        public FeedAbStract(int type, long uid, String title, boolean is) {
            feedType = type;
            feedUser = new FeedModel.FeedOwner();
            feedUser.setUid(uid);
            feedTitle = title;
            isOriginal = is;
        }

        public String getFeedId() {
            return feedId;
        }

        public int getFeedType() {
            return feedType;
        }

        public FeedModel.FeedOwner getFeedUser() {
            return feedUser;
        }

        public String getFeedTitle() {
            return feedTitle;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public boolean isOriginal() {
            return isOriginal;
        }

        @Override
        public String toString() {
            return "FeedAbStract{" +
                    "feedId='" + feedId + '\'' +
                    ", feedType=" + feedType +
                    ", feedUser=" + feedUser +
                    ", feedTitle='" + feedTitle + '\'' +
                    ", coverUrl='" + coverUrl + '\'' +
                    ", isOriginal=" + isOriginal +
                    '}';
        }
    }


    /**
     * Leaves contributeFeed null with no setter to fill it, so the flat getters return 0 or null
     * and only setFeedInfo adds data.
     */
    public PostCenterModel() {
    }

    /**
     * Delegates all parsing to ContributeFeed, so even a null proto yields a non-null
     * contributeFeed whose fields are all defaults.
     */
    public PostCenterModel(com.xiaomi.channel.proto.MiTalkFeedsList.ContributeFeed feed) {
        this.contributeFeed = new ContributeFeed(feed);
    }

    /**
     * Builds a list entry for a local draft. It copies status, client id, title, type, owner uid
     * and original flag, and for video or comic drafts also a cover and, for video, the duration.
     */
    public PostCenterModel(BasePostReleaseData releaseData) {
        if (releaseData == null) {
            // Returning early leaves both contributeFeed and clientId null, so the getters report
            // 0 or null for this model.
            return;
        }
        MyLog.info(TAG, "releaseData.getTitle:" + releaseData.getPostTitle());
        this.contributeFeed = new ContributeFeed();
        this.clientId = String.valueOf(releaseData.getClientId());
        // status 12 is shown as 11
        if (releaseData.getReleaseStatus() == 12
                || releaseData.getReleaseStatus() == 11) {
            this.contributeFeed.feedStatusType = 11;
        } else {
            // Any other status, for example 0 or 13, is copied unchanged.
            this.contributeFeed.feedStatusType = releaseData.getReleaseStatus();
        }
        // 频道
        List<JsonBackedModel> categoryList = releaseData.getCategoryList();
        if (categoryList != null && !categoryList.isEmpty()) {
            JsonBackedModel data = categoryList.get(0);
        }
        // abstractFeed数据
        this.contributeFeed.abStractFeed = new AbStractFeed();
        // The owner gets only the uid here; nickname and avatar stay unset on the FeedOwner.
        this.contributeFeed.abStractFeed.feedAbStract = new FeedAbStract(releaseData.getFeedsType(), releaseData.getUid(), releaseData.getPostTitle(), releaseData.isOriginal());
        // The client id doubles as feed id and timestamp. A client id of 1500 gives feedId "1500"
        // and timestamp 1500, which getFeedId and getTime then return.
        this.contributeFeed.abStractFeed.feedAbStract.feedId = String.valueOf(releaseData.getClientId());
        this.contributeFeed.abStractFeed.timestamp = releaseData.getClientId();
        // Type 6 requires the draft to be a VideoPostReleaseData; any other subclass makes the
        // cast below throw ClassCastException.
        if (releaseData.getFeedsType() == 6) {
            // 视频这里还需要添加视频的时长和封面
            VideoPostReleaseData videoPostReleaseData = (VideoPostReleaseData) releaseData;
            PictureItemData picture = videoPostReleaseData.getVideoCover();
            // Without a video cover, coverUrl stays null.
            if (picture != null) {
                this.contributeFeed.abStractFeed.feedAbStract.coverUrl = picture.getmPath();
            }
            long duration = videoPostReleaseData.getDuration();
            this.contributeFeed.videoDuration = duration;
        } else if (releaseData.getFeedsType() == 3) {
            // Type 3 likewise requires a ComicPostReleaseData, or the cast throws
            // ClassCastException.
            ComicPostReleaseData comicPostReleaseData = (ComicPostReleaseData) releaseData;
            PhotoItem hCover = comicPostReleaseData.getHorizontalCover();
            // The horizontal cover wins. Otherwise the first picture of the first chapter is used,
            // and coverUrl stays null if any list or item along that chain is null or empty.
            if (hCover != null) {
                this.contributeFeed.abStractFeed.feedAbStract.coverUrl = hCover.getPath();
            } else {
                List<ChapterCreateData> dataList = comicPostReleaseData.getChapterList();
                if (dataList != null && !dataList.isEmpty()) {
                    ChapterCreateData data = dataList.get(0);
                    if (data != null) {
                        List<PhotoItem> createList = data.getmPicList();
                        if (createList != null && !createList.isEmpty()) {
                            PhotoItem item = createList.get(0);
                            if (item != null) {
                                this.contributeFeed.abStractFeed.feedAbStract.coverUrl = item.getPath();
                            }
                        }

                    }

                }
            }

        }


    }

    /**
     * Converts feedInfo into a release object. Type 6 yields a VideoPostReleaseData, and any other
     * type, including 0 for a missing feedInfo, yields a ComicPostReleaseData. Common fields are
     * copied first, then the video or comic details for types 6 and 3. Any other type returns with
     * only the common fields.
     */
    public BasePostReleaseData toBuildBasePostReleaseData() {
        BasePostReleaseData releaseData = null;
        // A missing feedInfo reads as type 0, so the result is an empty ComicPostReleaseData with
        // nothing copied into it.
        int type = feedInfo != null ? feedInfo.getFeedType() : 0;
        if (type == 6) {
            releaseData = new VideoPostReleaseData();

        } else {
            releaseData = new ComicPostReleaseData();
        }
        if (feedInfo != null) {
            releaseData.setPostTitle(feedInfo.getFeedTitle());
            FeedModel.FeedOwner fUser = feedInfo.getFeedOwner();
            if (fUser != null) {
                releaseData.setUid(fUser.getUid());
            }
            // The type written back comes from feedInfo, so it always matches the subclass chosen
            // above.
            releaseData.setFeedsType(type);
            List<FeedLabel> labels = feedInfo.getLabels();
            if (labels != null && !labels.isEmpty()) {
                // Labels are appended one by one in their list order.
                for (int i = 0; i < labels.size(); i++) {
                    releaseData.addLabel(labels.get(i));
                }
            }
            // 频道
            List<FeedModel.FeedCategory> categoryList = feedInfo.getCategories();
            if (categoryList != null && !categoryList.isEmpty()) {
                // Each non-null category produces one addCategory call; null entries are skipped
                // without any other effect.
                for (int i = 0; i < categoryList.size(); i++) {
                    FeedModel.FeedCategory category = categoryList.get(i);
                    if (category != null) {
                        ZoneItem zoneItem = new ZoneItem(category.getId(), category.getName());
                        PostChannel data = new PostChannel();
                        data.setChannelId(category.getTid());
                        data.setChannelName(category.getText());
                        data.setZoneName(zoneItem.getZoneName());
                        data.setZoneId(zoneItem.getZoneId());
                        // For the first category this reads contributeFeed. contributeFeed must
                        // therefore be non-null whenever the first category is non-null, or a
                        // NullPointerException is thrown.
                        if (i == 0) {
                            zoneItem.setAvatar(contributeFeed.getCateIcon());
                        }
                        JsonBackedModel js = new JsonBackedModel();
                        List<PostChannel> channels = new ArrayList<>();
                        channels.add(data);
                        releaseData.addCategory(js);
                    }

                }

            }
            releaseData.setIsOriginal(feedInfo.isOriginal());

            if (type == 6) {
                // The cast always holds, because type 6 created a VideoPostReleaseData above.
                VideoPostReleaseData videoPostReleaseData = (VideoPostReleaseData) releaseData;
                FeedModel.VideoSetContent contents = feedInfo.getVideoSet();
                if (contents != null) {
                    // 描述
                    List<FeedModel.TextContent> textContentList = contents.getContents();
                    // Only the first text entry becomes the description; any later entries are
                    // ignored.
                    if (textContentList != null && !textContentList.isEmpty()) {
                        FeedModel.TextContent content = textContentList.get(0);
                        if (content != null) {
                            videoPostReleaseData.setContent(content.getText());
                        }
                    }
                    // 视频信息
                    List<VideoContent> videoContentList = contents.getVideos();
                    // Only the first video is copied.
                    if (videoContentList != null && !videoContentList.isEmpty()) {
                        VideoContent videoContent = videoContentList.get(0);
                        if (videoContent != null) {
                            // The duration is narrowed by the int cast, so a value outside int
                            // range is not carried over unchanged.
                            videoPostReleaseData.setDuration((int) videoContent.getDuration());
                            videoPostReleaseData.setMD5(videoContent.getMd5());
                            videoPostReleaseData.setWidth(videoContent.getWidth());
                            videoPostReleaseData.setHeight(videoContent.getHeight());
                            VideoParams videoParams = videoContent.getVideoParam();
                            // Encoding parameters are copied only when the video has them;
                            // otherwise the matching setters are never called.
                            if (videoParams != null) {
                                videoPostReleaseData.setPackageFormat(videoParams.getPackageFormat());
                                videoPostReleaseData.setVCodec(videoParams.getVCodec());
                                videoPostReleaseData.setKeyFrameInterval(videoParams.getKeyFrameInterval());
                                videoPostReleaseData.setFrameRate(videoParams.getFrameRate());
                                videoPostReleaseData.setBitRate(videoParams.getBitRate());
                                videoPostReleaseData.setVideoParamWidth(videoParams.getWidth());
                                videoPostReleaseData.setVideoParamHeight(videoParams.getHeight());
                            }
                        }
                    }
                }
                return videoPostReleaseData;
            } else if (type == 3) {
                ComicPostReleaseData comicPostReleaseData = (ComicPostReleaseData) releaseData;
                // A comic keeps the server feed id as its post id.
                comicPostReleaseData.setPostId(feedInfo.getFeedId());
                FeedModel.PictureSetContent content = feedInfo.getMultiPictureSet();
                if (content != null) {
                    // This is the number of chapters that already exist; the chapter indexes
                    // assigned below continue counting from it.
                    comicPostReleaseData.setChapterCount(content.getChapterCount());
                    comicPostReleaseData.setIsFinish(content.isFinish());
                    comicPostReleaseData.setAuthor(content.getAuthor());
                    List<ComicPicture> pic0 = content.getCovers();
                    // An empty covers list leaves the horizontal cover unset. A null covers list
                    // marks the post as an append.
                    if (pic0 != null) {
                        if (!pic0.isEmpty()) {
                            // Path, size and description all come from the first cover only.
                            PhotoItem photoItem = new PhotoItem();
                            photoItem.setPath(pic0.get(0).getUrl());
                            photoItem.setWidth(pic0.get(0).getWidth());
                            photoItem.setDescription(pic0.get(0).getDescription());
                            photoItem.setHeight(pic0.get(0).getHeight());
                            comicPostReleaseData.setHorizontalCover(photoItem);
                        }
                    } else {
                        comicPostReleaseData.setIsAppend(true);
                    }
                    comicPostReleaseData.setDes(content.getAuthor());
                    // 漫画章节分卷
                    List<FeedModel.PictureSet> pictureSets = content.getUnits();
                    // Each non-null unit becomes one new chapter, appended in list order.
                    if (pictureSets != null && !pictureSets.isEmpty()) {
                        for (int i = 0; i < pictureSets.size(); i++) {
                            FeedModel.PictureSet set = pictureSets.get(i);
                            if (set != null) {
                                ChapterCreateData data = new ChapterCreateData();
                                data.setmTitle(set.getTitle());
                                // The index follows list position. With chapterCount 4, units at
                                // positions 0, 1 and 2 get 5, 6 and 7. A null unit at position 1
                                // is skipped without shifting the next one, so that unit still
                                // gets 7.
                                data.setmChapterIndex(content.getChapterCount() + i + 1);
                                List<ComicPicture> comicPictures = set.getPictures();
                                // A unit with no pictures still becomes a chapter; it just has no
                                // picture list set.
                                if (comicPictures != null && !comicPictures.isEmpty()) {
                                    ArrayList<PhotoItem> list = new ArrayList<>();
                                    for (int j = 0; j < comicPictures.size(); j++) {
                                        ComicPicture comicPicture = comicPictures.get(j);
                                        // Null pictures are dropped, so the chapter's list can be
                                        // shorter than the source list.
                                        if (comicPicture != null) {
                                            PhotoItem item = new PhotoItem();
                                            item.setPath(comicPicture.getUrl());
                                            item.setWidth(comicPicture.getWidth());
                                            item.setDescription(comicPicture.getDescription());
                                            item.setHeight(comicPicture.getHeight());
                                            list.add(item);
                                        }

                                    }
                                    data.setmPicList(list);
                                }
                                comicPostReleaseData.addChapterCreateData(data);
                            }

                        }

                    }
                }
                return comicPostReleaseData;

            }


        }
        // Reached when feedInfo is null, or when its type is neither 6 nor 3.
        return releaseData;
    }

    public ContributeFeed getContributeFeed() {
        return contributeFeed;
    }

    public FeedModel getFeedInfo() {
        return feedInfo;
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * Status from contributeFeed, or 0 when there is none.
     */
    public int getFeedStatusType() {
        if (this.contributeFeed != null) {
            return this.contributeFeed.getFeedStatusType();
        }
        return 0;
    }

    /**
     * Walks contributeFeed, abStractFeed and feedAbStract in turn, returning null as soon as one
     * is missing.
     */
    public String getFeedTitle() {
        if (this.contributeFeed != null) {
            AbStractFeed abStractFeed = contributeFeed.getAbStractFeed();
            if (abStractFeed != null) {
                FeedAbStract feedAbStract = abStractFeed.getFeedAbStract();
                if (feedAbStract != null) {
                    return feedAbStract.getFeedTitle();

                }

            }

        }
        return null;
    }

    /**
     * Same chain as getFeedTitle, with 0 as the fallback.
     */
    public int getFeedType() {
        if (this.contributeFeed != null) {
            AbStractFeed abStractFeed = contributeFeed.getAbStractFeed();
            if (abStractFeed != null) {
                FeedAbStract feedAbStract = abStractFeed.getFeedAbStract();
                if (feedAbStract != null) {
                    return feedAbStract.getFeedType();

                }

            }
        }
        return 0;
    }

    /**
     * Proto cover URL, or for drafts the video cover path or comic cover chosen in the
     * constructor; otherwise null.
     */
    public String getCoverUrl() {
        if (this.contributeFeed != null) {
            AbStractFeed abStractFeed = contributeFeed.getAbStractFeed();
            if (abStractFeed != null) {
                FeedAbStract feedAbStract = abStractFeed.getFeedAbStract();
                if (feedAbStract != null) {
                    return feedAbStract.getCoverUrl();

                }

            }
        }
        return null;
    }

    /**
     * Stops at abStractFeed. It is null when the proto had no stats, and always null for
     * release-built models, which never set stats.
     */
    public FeedModel.FeedStats getFeedStat() {
        if (this.contributeFeed != null) {
            AbStractFeed abStractFeed = contributeFeed.getAbStractFeed();
            if (abStractFeed != null) {
                return abStractFeed.getFeedStat();

            }
        }
        return null;
    }

    /**
     * For a model built from release data this returns the client id copied in the constructor.
     */
    public long getTime() {
        if (this.contributeFeed != null) {
            AbStractFeed abStractFeed = contributeFeed.getAbStractFeed();
            if (abStractFeed != null) {
                return abStractFeed.getTimestamp();

            }
        }
        return 0;
    }

    /**
     * Server feed id for proto models, or the client id text for release-built ones.
     */
    public String getFeedId() {
        if (contributeFeed != null) {
            AbStractFeed abStractFeed = contributeFeed.getAbStractFeed();
            if (abStractFeed != null) {
                FeedAbStract feedAbStract = abStractFeed.getFeedAbStract();
                if (feedAbStract != null) {
                    return feedAbStract.getFeedId();
                }

            }

        }
        return null;


    }

    /**
     * Category id from the proto. It is 0 for release-built models, which never set a category.
     */
    public int getCatoryId() {
        if (contributeFeed != null) {
            FeedModel.FeedCategory category = contributeFeed.getCategory();
            if (category != null) {
                return category.getId();
            }
        }
        return 0;
    }

    /**
     * Audit rejection message from the proto; null for release-built models and when
     * contributeFeed is null.
     */
    public String getAuditMsg() {
        if (contributeFeed != null) {
            return contributeFeed.getAuditMsg();
        }
        return null;
    }

    /**
     * Duration from the proto or from a video draft; 0 for other drafts and when contributeFeed is
     * null.
     */
    public long getVideoDuration() {
        if (contributeFeed != null) {
            return contributeFeed.getVideoDuration();
        }
        return 0;
    }

    /**
     * Must be called before toBuildBasePostReleaseData can copy anything beyond the empty default.
     */
    public void setFeedInfo(FeedModel feedInfo) {
        this.feedInfo = feedInfo;
    }

    @Override
    public String toString() {
        // A null feedInfo or contributeFeed is printed as "null".
        return "PostCenterModel{" +
                "feedInfo=" + feedInfo +
                ", contributeFeed=" + contributeFeed +
                ", clientId='" + clientId + '\'' +
                '}';
    }
}
