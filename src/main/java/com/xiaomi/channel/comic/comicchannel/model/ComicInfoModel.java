/*
 * Holds the display data for one comic or chapter, filled mostly by fromJson from a server JSON
 * object and read back through plain getters and setters. fromJson writes only the fields whose
 * keys are present, so fields missing from the JSON keep their earlier values. A nested
 * lastChapter object is parsed recursively into another instance of the same class. The chapter
 * list, finish state, rank, continue position, new flag and commentNum are never set by fromJson,
 * so callers must set them.
 */
package com.xiaomi.channel.comic.comicchannel.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComicInfoModel {

    private int chapterNo;//续看的进度
    private int continueChapterNo;//续看的章节ID
    private String title;
    private String intro;//简介
    private String coverX;//封面横向
    private String coverY;//封面纵向
    private List<String> images;//连环画的中图片[1,2,3]
    private boolean isFinish;//是否完结
    private String comicId;//漫画ID
    /**
     * Set only through setCommentNum; fromJson fills commentCount instead.
     */
    private int commentNum;//评论数量
    private int commentCount;//评论数量
    private ComicInfoModel lastChapterModel;// 最近更新模型
    private String summary;//简要文件
    /**
     * Declared long, but fromJson reads it with optInt and the setter takes an int.
     */
    private long viewerCount;
    private String author;
    private String actUrl;//配图的跳转URL
    private int rankPos;//排行榜
    private String name;
    private List<ChapterInfoModel> chapterInfoModels;// 章节列表
    private String score;
    private boolean hasNew;

    /**
     * Calling this again on the same instance overwrites only the fields present in the new JSON
     * and appends to images, so a reused model mixes old and new data.
     */
    public void fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Converts the server's chapter number to a zero-based index. chapter_num 5 gives
        // chapterNo 4, and chapter_num 0 or a non-numeric value (optInt yields 0) gives -1.
        if(jsonObject.has("chapter_num")){
            this.chapterNo = jsonObject.optInt("chapter_num")-1;
        }
        // optLong yields 0 for a non-numeric value, which gives comicId "0".
        if(jsonObject.has("comicsId")){
            this.comicId = String.valueOf(jsonObject.optLong("comicsId"));
        }
        // This is checked after comicsId, so when both keys exist, "id" wins.
        if(jsonObject.has("id")){
            this.comicId = String.valueOf(jsonObject.optLong("id"));
        }
        if(jsonObject.has("name")){
            this.name = jsonObject.optString("name");
        }
        if(jsonObject.has("title")){
            this.title = jsonObject.optString("title");
        }
        if(jsonObject.has("cover_x")){
            this.coverX = jsonObject.optString("cover_x");
        }
        if(jsonObject.has("cover_y")){
            this.coverY = jsonObject.optString("cover_y");
        }
        // Only the first banner entry is read. urlType 2 replaces coverX and urlType 4 replaces
        // coverY; because this runs after cover_x and cover_y, it overrides them. Any other
        // urlType leaves both covers unchanged.
        if(jsonObject.has("banner")){
           JSONArray array = jsonObject.optJSONArray("banner");
            if(array!=null&&array.length()>0) {
                JSONObject object = array.optJSONObject(0);
                if (object.has("urlType")) {
                    int urlType = object.optInt("urlType");
                    if (urlType == 2) {
                        coverX = object.optString("url");
                    }
                    if (urlType == 4) {
                        coverY = object.optString("url");
                    }
                }
            }
        }
        if(jsonObject.has("commentCount")){
            this.commentCount = jsonObject.optInt("commentCount");
        }
        // If lastChapter is not a JSON object, optJSONObject returns null and the nested fromJson
        // returns at once, but an empty model is still stored here.
        if(jsonObject.has("lastChapter")){
            JSONObject object = jsonObject.optJSONObject("lastChapter");
            ComicInfoModel lastChapterModel = new ComicInfoModel();
            lastChapterModel.fromJson(object);
            this.lastChapterModel = lastChapterModel;
        }
        if(jsonObject.has("intro")){
            this.intro = jsonObject.optString("intro");
        }
        if(jsonObject.has("summary")){
            this.summary = jsonObject.optString("summary");
        }
        if(jsonObject.has("viewerCount")){
            this.viewerCount = jsonObject.optInt("viewerCount");
        }
        if(jsonObject.has("author")){
            this.author = jsonObject.optString("author");
        }
        if(jsonObject.has("images")){
           JSONArray array = jsonObject.optJSONArray("images");
            if(array!=null&&array.length()>0) {
                // The list is created lazily and never cleared. An empty or missing images array
                // leaves it null on a fresh model, and each parse appends after any earlier
                // entries.
                if(images==null){
                    images = new ArrayList<>();
                }
                for (int i = 0; i < array.length(); i++) {
                    images.add(array.optString(i));
                }
            }
        }
        if(jsonObject.has("scoreInfo")){
            JSONObject object = jsonObject.optJSONObject("scoreInfo");
            // optJSONObject returns null when "scoreInfo" is not an object, and the score is then
            // left as it is.
            if(object!=null&&object.has("score")){
                this.score = object.optString("score");
            }
        }
        if(jsonObject.has("actUrl")){
            this.actUrl = jsonObject.optString("actUrl");
        }
    }

    public int getContinueChapterNo() {
        return continueChapterNo;
    }

    public void setContinueChapterNo(int continueChapterNo) {
        this.continueChapterNo = continueChapterNo;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getActUrl() {
        return actUrl;
    }

    public void setActUrl(String actUrl) {
        this.actUrl = actUrl;
    }

    public String getComicId() {
        return comicId;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the internal list itself, which is null when no images were parsed or set.
     */
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getCoverY() {
        return coverY;
    }

    public void setCoverY(String coverY) {
        this.coverY = coverY;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getChapterNo() {
        return chapterNo;
    }

    public void setChapterNo(int chapterNo) {
        this.chapterNo = chapterNo;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getCoverX() {
        return coverX;
    }

    public void setCoverX(String coverX) {
        this.coverX = coverX;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public ComicInfoModel getLastChapterModel() {
        return lastChapterModel;
    }

    public void setLastChapterModel(ComicInfoModel lastChapterModel) {
        this.lastChapterModel = lastChapterModel;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public long getViewerCount() {
        return viewerCount;
    }

    public void setViewerCount(int viewerCount) {
        this.viewerCount = viewerCount;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getRankPos() {
        return rankPos;
    }

    public void setRankPos(int rankPos) {
        this.rankPos = rankPos;
    }

    public List<ChapterInfoModel> getChapterInfoModels() {
        return chapterInfoModels;
    }

    public void setChapterInfoModels(List<ChapterInfoModel> chapterInfoModels) {
        this.chapterInfoModels = chapterInfoModels;
    }

    /**
     * Creates the chapter list on the first add, so getChapterInfoModels returns null until this
     * method or the setter has run.
     */
    public void addChapterInfoModel(ChapterInfoModel chapterInfoModel) {
        if(chapterInfoModels==null){
            chapterInfoModels = new ArrayList<>();
        }
        this.chapterInfoModels.add(chapterInfoModel);
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }
}
