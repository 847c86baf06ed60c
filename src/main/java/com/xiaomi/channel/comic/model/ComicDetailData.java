/*
 * Holds the detail record of one comic. It can be filled from a JSON object by the hand-written
 * constructor or rebuilt from a Parcel through CREATOR. Its SerializedName annotations name the
 * JSON keys Gson maps for fields whose names differ. The JSON constructor copies each key that is
 * present, takes the author's user fields from a nested uInfo object, and wraps the latest chapter
 * in a SingleChapterData. writeToParcel and the Parcel constructor must walk the same fields in
 * the same order, since a Parcel carries no field names. Subscription, reading progress, the ml
 * counters and the first chapter are filled by neither path and change only through their setters.
 */
package com.xiaomi.channel.comic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.channel.comic.model.progress.ComicReadingProgress;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComicDetailData implements Parcelable {
    /**
     * Android rebuilds parcelled instances through this static CREATOR field. newArray only
     * allocates, leaving every slot null.
     */
    public static final Parcelable.Creator<ComicDetailData> CREATOR = new Parcelable.Creator<ComicDetailData>() {

        @Override
        public ComicDetailData createFromParcel(Parcel in) {
            return new ComicDetailData(in);
        }

        @Override
        public ComicDetailData[] newArray(int size) {
            return new ComicDetailData[size];
        }
    };

    private String area;
    private String audience;
    private String author;
    private int chapterCount;
    private long comicsId;
    private String comicsInfoId;
    private int commentCount;
    /**
     * Gson maps the cover_x and cover_y keys onto these fields, and the JSON constructor reads the
     * same keys by hand.
     */
    @SerializedName("cover_x")
    private String coverX;
    @SerializedName("cover_y")
    private String coverY;
    private long createTime;
    private int end;
    @SerializedName("first_publish_time")
    private int firstPublishTime;
    private String intro;
    @SerializedName("is_pay")
    private int isPay;
    private SingleChapterData lastChapter;
    @SerializedName("last_publish_time")
    private long lastPublishTime;
    //    "length": "154", 漫画共多少页的标示，
    private String length;
    private String name;
    //    original :0表示不是原创  1表示原创的 ，
    private int original;
    //    "read_paging": 1, 是否能够翻页看。readScroll 是能否滑动看
    @SerializedName("read_paging")
    private int readPaging;
    //   "read_scroll": 0, 是否能够滑屏看。readPaging 和 readScroll 可以有各种组合
    @SerializedName("read_scroll")
    private int readScroll;
    //    status ：等于6 完结
    //    等于1 连载
    //    等于3 连载（定时更新）
    //    等于4 连载（vip稀有）
    //    等于5 原创
    private int status;
    /**
     * Starts as an empty list so the JSON constructor can append without a null check. The Parcel
     * constructor replaces it with the list read back from the parcel.
     */
    private ArrayList<Tag> tag = new ArrayList<>();
    @SerializedName("update_time")
    private long updateTime;
    private String userScore;
    private int viewerCount;

    //以下用户信息取自 uInfo
    private long headImgTs;
    private String nickname;
    private String signature;
    private long uuid;

    private int collectStatus;//收藏的状态，1标示收藏了，0标示没有收藏

    private String shortDesc;

    /**
     * Not read from JSON and not written to a parcel, so only setSubscribed changes it and a
     * parcel round trip brings it back as false.
     */
    private boolean subscribed;

    /**
     * Like subscribed, the progress is set only by its setter and comes back null after
     * parcelling.
     */
    private ComicReadingProgress progress;

    /**
     * These ml counters and the like flag are filled only through their setters. They are not
     * parcelled, so a rebuilt copy has 0 and false.
     */
    private long mlFavCount;
    private long mlCommentCount;
    private long mlViewCount;
    private long mlLikeCount;
    private boolean mlIsLike;

    /**
     * Set only by setFirstChapter and not parcelled, so it is null on any instance built from JSON
     * or from a parcel.
     */
    private ComicChapter mFirstChapter;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Moving, adding or dropping one
     * read without the matching write shifts every later value onto the wrong field.
     */
    protected ComicDetailData(Parcel in) {
        area = in.readString();
        audience = in.readString();
        author = in.readString();
        chapterCount = in.readInt();
        comicsId = in.readLong();
        comicsInfoId = in.readString();
        commentCount = in.readInt();
        coverX = in.readString();
        coverY = in.readString();
        createTime = in.readLong();
        end = in.readInt();
        firstPublishTime = in.readInt();
        intro = in.readString();
        isPay = in.readInt();
        // The class loader lets readParcelable find SingleChapterData's CREATOR, and a null
        // written by writeParcelable reads back as null.
        lastChapter = in.readParcelable(SingleChapterData.class.getClassLoader());
        lastPublishTime = in.readLong();
        length = in.readString();
        name = in.readString();
        original = in.readInt();
        readPaging = in.readInt();
        readScroll = in.readInt();
        status = in.readInt();
        // Rebuilds the tags with Tag.CREATOR, matching writeTypedList. A list written as null
        // comes back null here rather than empty.
        tag = in.createTypedArrayList(Tag.CREATOR);
        updateTime = in.readLong();
        userScore = in.readString();
        viewerCount = in.readInt();

        headImgTs = in.readLong();
        nickname = in.readString();
        signature = in.readString();
        uuid = in.readLong();

        collectStatus = in.readInt();

        shortDesc = in.readString();
    }

    /**
     * Copies only keys that are present, so a missing key leaves its field at its default: null
     * for strings, 0 for numbers and an empty tag list. A null detail returns at once with every
     * field at its default.
     */
    public ComicDetailData(JSONObject detail) {
        if (null == detail) {
            return;
        }
        // An exception thrown part way is printed and swallowed. Fields read before it keep their
        // values, and later ones stay at their defaults.
        try {
            if (detail.has("area")) {
                area = detail.optString("area");
            }
            if (detail.has("audience")) {
                audience = detail.optString("audience");
            }
            if (detail.has("author")) {
                author = detail.optString("author");
            }
            // optInt and its kin return 0 when a value can't be read as a number, so a
            // chapterCount of "abc" leaves 0.
            if (detail.has("chapterCount")) {
                chapterCount = detail.optInt("chapterCount");
            }
            if (detail.has("comicsId")) {
                // Read with optLong to match the long field, so an id beyond the int range is
                // kept intact here.
                comicsId = detail.optLong("comicsId");
            }
            if (detail.has("comicsInfoId")) {
                comicsInfoId = detail.optString("comicsInfoId");
            }
            if (detail.has("commentCount")) {
                commentCount = detail.optInt("commentCount");
            }
            if (detail.has("cover_x")) {
                coverX = detail.optString("cover_x");
            }
            if (detail.has("cover_y")) {
                coverY = detail.optString("cover_y");
            }
            if (detail.has("create_time")) {
                createTime = detail.optLong("create_time");
            }
            if (detail.has("end")) {
                end = detail.optInt("end");
            }
            if (detail.has("first_publish_time")) {
                firstPublishTime = detail.optInt("first_publish_time");
            }
            if (detail.has("intro")) {
                intro = detail.optString("intro");
            }
            if (detail.has("is_pay")) {
                isPay = detail.optInt("is_pay");
            }
            if (detail.has("lastChapter")) {
                // Runs whenever the key exists, even if its value is not an object. In that case
                // optJSONObject gives null, SingleChapterData returns early, and lastChapter is a
                // non-null chapter with every field at its default.
                lastChapter = new SingleChapterData(detail.optJSONObject("lastChapter"));
            }
            if (detail.has("last_publish_time")) {
                lastPublishTime = detail.optLong("last_publish_time");
            }
            if (detail.has("length")) {
                length = detail.optString("length");
            }
            if (detail.has("name")) {
                name = detail.optString("name");
            }
            if (detail.has("original")) {
                original = detail.optInt("original");
            }
            if (detail.has("read_paging")) {
                readPaging = detail.optInt("read_paging");
            }
            if (detail.has("read_scroll")) {
                readScroll = detail.optInt("read_scroll");
            }
            if (detail.has("status")) {
                status = detail.optInt("status");
            }

            // Entries that are not objects reach Tag.fromJson as null. Only non-null results are
            // added, so the tag list can be shorter than the JSON array.
            if (detail.has("tag")) {
                JSONArray jsonArray = detail.optJSONArray("tag");
                if (null != jsonArray) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Tag t = Tag.fromJson(jsonArray.optJSONObject(i));
                        if (null != t) {
                            tag.add(t);
                        }
                    }
                }
            }
            // The user fields come from the nested uInfo object, not the top level. If uInfo is
            // absent or not an object, they stay at their defaults.
            if (detail.has("uInfo")) {
                JSONObject uInfo = detail.optJSONObject("uInfo");
                if (null != uInfo) {
                    if (uInfo.has("headImgTs")) {
                        headImgTs = uInfo.optLong("headImgTs");
                    }
                    if (uInfo.has("nickname")) {
                        nickname = uInfo.optString("nickname");
                    }
                    if (uInfo.has("signature")) {
                        signature = uInfo.optString("signature");
                    }
                    if (uInfo.has("uuid")) {
                        uuid = uInfo.optLong("uuid");
                    }
                }
            }
            if (detail.has("update_time")) {
                updateTime = detail.optLong("update_time");
            }
            if (detail.has("userScore")) {
                userScore = detail.optString("userScore");
            }
            if (detail.has("viewerCount")) {
                viewerCount = detail.optInt("viewerCount");
            }

            if (detail.has("collectStatus")) {
                collectStatus = detail.optInt("collectStatus");
            }

            if (detail.has("shortDesc")) {
                shortDesc = detail.optString("shortDesc");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getArea() {
        return area;
    }

    public String getAudience() {
        return audience;
    }

    public String getAuthor() {
        return author;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getComicsInfoId() {
        return comicsInfoId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getCoverX() {
        return coverX;
    }

    public String getCoverY() {
        return coverY;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getEnd() {
        return end;
    }

    public int getFirstPublishTime() {
        return firstPublishTime;
    }

    public String getIntro() {
        return intro;
    }

    public int getIsPay() {
        return isPay;
    }

    public SingleChapterData getLastChapter() {
        return lastChapter;
    }

    public long getLastPublishTime() {
        return lastPublishTime;
    }

    public String getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    public int getOriginal() {
        return original;
    }

    public int getReadPaging() {
        return readPaging;
    }

    public int getReadScroll() {
        return readScroll;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes show up in this object and in
     * any later parcel.
     */
    public ArrayList<Tag> getTags() {
        return tag;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUserScore() {
        return userScore;
    }

    public int getViewerCount() {
        return viewerCount;
    }

    public long getComicsId() {
        return comicsId;
    }

    public long getHeadImgTs() {
        return headImgTs;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
    }

    public long getUuid() {
        return uuid;
    }


    public int getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public boolean isSubscribed() {
        return subscribed;
    }


    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }


    public ComicReadingProgress getProgress() {
        return progress;
    }

    public void setProgress(ComicReadingProgress progress) {
        this.progress = progress;
    }

    public long getMlFavCount() {
        return mlFavCount;
    }

    public void setMlFavCount(long mlFavCount) {
        this.mlFavCount = mlFavCount;
    }

    public long getMlCommentCount() {
        return mlCommentCount;
    }

    public void setMlCommentCount(long mlCommentCount) {
        this.mlCommentCount = mlCommentCount;
    }

    public long getMlViewCount() {
        return mlViewCount;
    }

    public void setMlViewCount(long mlViewCount) {
        this.mlViewCount = mlViewCount;
    }

    public long getMlLikeCount() {
        return mlLikeCount;
    }

    public void setMlLikeCount(long mlLikeCount) {
        this.mlLikeCount = mlLikeCount;
    }

    public boolean isMlIsLike() {
        return mlIsLike;
    }

    public void setMlIsLike(boolean mlIsLike) {
        this.mlIsLike = mlIsLike;
    }

    public void setFirstChapter(ComicChapter firstChapter) {
        this.mFirstChapter = firstChapter;
    }

    public ComicChapter getFirstChapter() {
        return mFirstChapter;
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(area);
        dest.writeString(audience);
        dest.writeString(author);
        dest.writeInt(chapterCount);
        dest.writeLong(comicsId);
        dest.writeString(comicsInfoId);
        dest.writeInt(commentCount);
        dest.writeString(coverX);
        dest.writeString(coverY);
        dest.writeLong(createTime);
        dest.writeInt(end);
        dest.writeInt(firstPublishTime);
        dest.writeString(intro);
        dest.writeInt(isPay);
        // writeParcelable writes the class name ahead of the data, or a null marker when
        // lastChapter is null.
        dest.writeParcelable(lastChapter, flags);
        dest.writeLong(lastPublishTime);
        dest.writeString(length);
        dest.writeString(name);
        dest.writeInt(original);
        dest.writeInt(readPaging);
        dest.writeInt(readScroll);
        dest.writeInt(status);
        // Writes the size and then each Tag. A null list is written as a size of -1.
        dest.writeTypedList(tag);
        dest.writeLong(updateTime);
        dest.writeString(userScore);
        dest.writeInt(viewerCount);

        dest.writeLong(headImgTs);
        dest.writeString(nickname);
        dest.writeString(signature);
        dest.writeLong(uuid);

        dest.writeInt(collectStatus);

        dest.writeString(shortDesc);
    }
}
