/*
 * Holds one chapter of a comic. It is filled from a JSON object or a Parcel and written back
 * through writeToParcel. The JSON constructor copies each key that is present and leaves the rest
 * at their defaults, so a null object gives an instance with every field at its default. The
 * Parcel constructor reads the fields in the order writeToParcel writes them, including
 * continuePicNum and mark, which JSON never sets. SerializedName annotations give Gson the
 * snake_case keys.
 */
package com.xiaomi.channel.comic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class SingleChapterData implements Parcelable {
    /**
     * Android looks up this static field to rebuild chapters from a parcel, for example when
     * ComicDetailData reads its lastChapter.
     */
    public static final Parcelable.Creator<SingleChapterData> CREATOR = new Parcelable.Creator<SingleChapterData>() {

        @Override
        public SingleChapterData createFromParcel(Parcel in) {
            return new SingleChapterData(in);
        }

        @Override
        public SingleChapterData[] newArray(int size) {
            return new SingleChapterData[size];
        }
    };

    //    "chapterId":"jdshlljwa*101457-490",
    private String chapterId;
    //    "chapterInfoId":"jdshlljwa-101457_490",
    private String chapterInfoId;
    //    "chapter_num":1,
    @SerializedName("chapter_num")
    private int chapterNum;
    //    "comicsId":101457,
    private long comicsId;
    //    "create_time":1486976237310,
    @SerializedName("create_time")
    private long createTime;
    @SerializedName("is_pay")
    //    "is_pay":1,
    private int isPay;
    //    "name":"第01话 难以为继的日常",
    private String name;
    //    "pay_fee_fen":2,
    @SerializedName("pay_fee_fen")
    private int payFeeFen;
    //    "title":"第01话 难以为继的日常",
    private String title;
    //    "update_time":1486976237310,
    @SerializedName("update_time")
    private long updateTime;
    /**
     * continuePicNum and mark have no JSON key here. They can only be non-zero on an instance
     * rebuilt from a parcel, and are 0 on any instance built from JSON.
     */
    private int viewerCount;
    private int continuePicNum;
    private int mark;


    private String source;

    private boolean hasPaid;//是否已购买

    /**
     * Each field is read only after has confirms its key, and a value that can't be read as a
     * number leaves 0. For example, a chapter_num of "x" gives chapterNum 0.
     */
    public SingleChapterData(JSONObject detail) {
        if (null == detail) {
            return;
        }
        if (detail.has("chapterId")) {
            chapterId = detail.optString("chapterId");
        }
        if (detail.has("chapterInfoId")) {
            chapterInfoId = detail.optString("chapterInfoId");
        }
        if (detail.has("chapter_num")) {
            chapterNum = detail.optInt("chapter_num");
        }
        if (detail.has("comicsId")) {
            comicsId = detail.optLong("comicsId");
        }
        if (detail.has("create_time")) {
            createTime = detail.optLong("create_time");
        }
        if (detail.has("is_pay")) {
            isPay = detail.optInt("is_pay");
        }
        if (detail.has("name")) {
            name = detail.optString("name");
        }
        if (detail.has("pay_fee_fen")) {
            payFeeFen = detail.optInt("pay_fee_fen");
        }
        if (detail.has("title")) {
            title = detail.optString("title");
        }
        if (detail.has("update_time")) {
            updateTime = detail.optLong("update_time");
        }
        if (detail.has("viewerCount")) {
            viewerCount = detail.optInt("viewerCount");
        }

        if (detail.has("source")) {
            source = detail.optString("source");
        }

        // The fallback of false applies when the value can't be read as a boolean.
        if (detail.has("hasPaid")) {
            hasPaid = detail.optBoolean("hasPaid", false);
        }
    }

    /**
     * Must read in writeToParcel's order. hasPaid is carried as an int, and only 1 reads back as
     * true.
     */
    public SingleChapterData(Parcel in) {
        chapterId = in.readString();
        chapterInfoId = in.readString();
        chapterNum = in.readInt();
        comicsId = in.readLong();
        createTime = in.readLong();
        isPay = in.readInt();
        name = in.readString();
        payFeeFen = in.readInt();
        title = in.readString();
        updateTime = in.readLong();
        viewerCount = in.readInt();
        continuePicNum = in.readInt();
        mark = in.readInt();
        source = in.readString();
        hasPaid = in.readInt() == 1;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterInfoId() {
        return chapterInfoId;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public long getComicsId() {
        return comicsId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getIsPay() {
        return isPay;
    }

    public String getName() {
        return name;
    }

    public int getPayFeeFen() {
        return payFeeFen;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getViewerCount() {
        return viewerCount;
    }

    public int getContinuePicNum() {
        return continuePicNum;
    }

    public int getMark() {
        return mark;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isHasPaid() {
        return hasPaid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chapterId);
        dest.writeString(chapterInfoId);
        dest.writeInt(chapterNum);
        dest.writeLong(comicsId);
        dest.writeLong(createTime);
        dest.writeInt(isPay);
        dest.writeString(name);
        dest.writeInt(payFeeFen);
        dest.writeString(title);
        dest.writeLong(updateTime);
        dest.writeInt(viewerCount);
        dest.writeInt(continuePicNum);
        dest.writeInt(mark);
        dest.writeString(source);
        dest.writeInt(hasPaid ? 1 : 0);
    }
}
