/*
 * Parses the chapter directory response into a list of chapter models, a source string and a
 * finished flag. The constructor walks the "data" array and builds a ChapterInfoModel for each
 * entry. It keeps the source of the first chapter whose source is non-empty, and an "end" value of
 * 1 marks the comic finished.
 */
package com.xiaomi.channel.comic.comicreader.model;

import android.text.TextUtils;

import com.xiaomi.channel.comic.comicchannel.model.ChapterInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComicDirectoryMode {

    private List<ChapterInfoModel> chapterList;

    private String source;

    private boolean isFinish;

    public ComicDirectoryMode(JSONObject rootObject) {
        // A null root leaves the list and source null and isFinish false.
        if (rootObject == null)
            return;
        if (rootObject.has("data")) {
            JSONArray array = rootObject.optJSONArray("data");
            // An empty or missing array never reaches addChapterInfo, so getChapterList returns
            // null rather than an empty list.
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    ChapterInfoModel chapterInfoModel = new ChapterInfoModel();
                    chapterInfoModel.fromJson(array.optJSONObject(i));

                    // Checked for every chapter, so if chapter one has no source but chapter two
                    // does, chapter two's value is kept.
                    if (TextUtils.isEmpty(source)) {
                        source = chapterInfoModel.getSource();
                    }

                    addChapterInfo(chapterInfoModel);
                }
            }
        }
        if (rootObject.has("end")) {
            // Any other value, such as 0 or 2, reads as not finished; a missing key keeps the
            // default false.
            isFinish = rootObject.optInt("end") == 1;
        }
    }

    public List<ChapterInfoModel> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<ChapterInfoModel> chapterList) {
        this.chapterList = chapterList;
    }

    public void addChapterInfo(ChapterInfoModel chapterInfoModel) {
        if (chapterList == null) {
            chapterList = new ArrayList<ChapterInfoModel>();
        }
        chapterList.add(chapterInfoModel);
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
