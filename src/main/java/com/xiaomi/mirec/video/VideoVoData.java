/*
 * A plain mutable data holder for a video item: title, cover URL, video URL, duration, document
 * id, collected flag and cp. Its getters and setters read and write the fields directly and do no
 * checking. A new instance shows the title in the small view unless setShowTitleInSmallView(false)
 * is called.
 */
package com.xiaomi.mirec.video;

public class VideoVoData {
    /**
     * A CharSequence, so styled text can be stored as well as a plain String.
     */
    private CharSequence title;
    private String coverUrl;
    private String videoUrl;
    private long duration;
    /**
     * Defaults to true, so the title is shown unless a caller turns it off.
     */
    private boolean showTitleInSmallView = true;
    private String docId;
    private boolean collected;
    private String cp;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public boolean isShowTitleInSmallView() {
        return showTitleInSmallView;
    }

    public void setShowTitleInSmallView(boolean showTitleInSmallView) {
        this.showTitleInSmallView = showTitleInSmallView;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }
}
